/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Regions read from a text pack file: after a blank line comes the page image's name, then each
 * region's name followed by its "xy:" and "size:" lines. Other lines are skipped.
 */
public class TextureAtlas {

	public static class AtlasRegion extends TextureRegion {
		public final String name;

		AtlasRegion(Texture texture, int x, int y, int width, int height, String name) {
			super(texture, x, y, width, height);
			this.name = name;
		}
	}

	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	public TextureAtlas(FileHandle packFile) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(packFile.read(), StandardCharsets.UTF_8))) {
			Texture page = null;
			String name = null;
			int x = 0;
			int y = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int colon = line.indexOf(':');
				if (line.isEmpty()) {
					page = null;
				} else if (page == null) {
					page = new Texture(packFile.sibling(line));
				} else if (colon < 0) {
					name = line;
				} else {
					String key = line.substring(0, colon);
					String[] values = line.substring(colon + 1).split(",");
					if (key.equals("xy")) {
						x = Integer.parseInt(values[0].trim());
						y = Integer.parseInt(values[1].trim());
					} else if (key.equals("size")) {
						regions.add(new AtlasRegion(page, x, y, Integer.parseInt(values[0].trim()),
								Integer.parseInt(values[1].trim()), name));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read the pack file", e);
		}
	}

	/** The region of that name, or null where the pack lacks it */
	public AtlasRegion findRegion(String name) {
		for (AtlasRegion region : regions) {
			if (region.name.equals(name)) {
				return region;
			}
		}
		return null;
	}

	/**
	 * Empty in this stub; libgdx's TextureAtlas disposes its page textures.
	 */
	public void dispose() {
	}
}
