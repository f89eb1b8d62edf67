/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file among the application's assets.
 */
public class FileHandle {
	private final AssetManager assets;
	private final String path;

	public FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	public InputStream read() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + path, e);
		}
	}

	/** The file of the given name in this file's folder */
	public FileHandle sibling(String name) {
		return new FileHandle(assets, path.substring(0, path.lastIndexOf('/') + 1) + name);
	}
}
