/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	protected Actor target;
	private boolean done;
	private OnActionCompleted listener;

	/** Starts, or starts again, on the actor */
	public void setTarget(Actor actor) {
		target = actor;
		done = false;
	}

	public abstract void act(float delta);

	public boolean isDone() {
		return done;
	}

	public void setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
	}

	/** Ends the action and tells its listener */
	protected void finish() {
		done = true;
		if (listener != null) {
			listener.completed(this);
		}
	}
}
