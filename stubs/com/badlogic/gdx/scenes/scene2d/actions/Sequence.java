/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its actions in turn.
 */
public class Sequence extends Action {
	private final Action[] actions;
	private int current;

	private Sequence(Action[] actions) {
		this.actions = actions;
	}

	public static Sequence $(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		current = 0;
		actions[0].setTarget(actor);
	}

	@Override
	public void act(float delta) {
		if (isDone()) {
			return;
		}
		actions[current].act(delta);
		if (actions[current].isDone()) {
			current++;
			if (current < actions.length) {
				actions[current].setTarget(target);
			} else {
				finish();
			}
		}
	}
}
