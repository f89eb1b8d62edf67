/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

/**
 * Receives the game view's touches in view pixels, y pointing down.
 */
public interface InputProcessor {
	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchUp(int x, int y, int pointer, int button);
}
