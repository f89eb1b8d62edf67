/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	/** A file among the application's assets */
	FileHandle internal(String path);
}
