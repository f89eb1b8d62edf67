/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

/**
 * The game's life cycle, called by the backend on the main thread.
 */
public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
