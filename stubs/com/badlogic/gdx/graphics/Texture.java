/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An image file's size; the renderer is not rebuilt, so nothing is uploaded anywhere.
 */
public class Texture {

	public enum TextureFilter {
		Linear
	}

	private final int width;
	private final int height;

	public Texture(FileHandle file) {
		// A PNG file holds its width and height as big-endian ints at bytes 16 and 20.
		try (DataInputStream in = new DataInputStream(file.read())) {
			in.skipBytes(16);
			width = in.readInt();
			height = in.readInt();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read the image header", e);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Empty here; libgdx sets the texture's GL filters.
	 */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void dispose() {
	}
}
