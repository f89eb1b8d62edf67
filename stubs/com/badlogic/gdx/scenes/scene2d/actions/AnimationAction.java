/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Moves some of its actor's values linearly, from where they are when it starts to its target,
 * over its duration.
 */
abstract class AnimationAction extends Action {
	private final float duration;
	private float taken;

	AnimationAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		taken = 0;
		begin();
	}

	@Override
	public void act(float delta) {
		if (isDone()) {
			return;
		}
		taken += delta;
		float progress = taken >= duration ? 1 : taken / duration;
		apply(progress);
		if (progress == 1) {
			finish();
		}
	}

	/** Notes the actor's starting values */
	abstract void begin();

	/** Sets the actor's values at progress 0..1 */
	abstract void apply(float progress);

	static float between(float from, float to, float progress) {
		return from + (to - from) * progress;
	}
}
