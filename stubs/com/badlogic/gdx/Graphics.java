/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

public interface Graphics {
	/** Width of the game view in pixels */
	int getWidth();

	/** Height of the game view in pixels */
	int getHeight();

	/** Seconds since the previous frame */
	float getDeltaTime();
}
