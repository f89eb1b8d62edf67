/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

public interface Input {
	void setInputProcessor(InputProcessor processor);

	/** Time of the touch event being handed on, in nanoseconds */
	long getCurrentEventTime();
}
