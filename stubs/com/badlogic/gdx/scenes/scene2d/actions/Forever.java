/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Starts its action again each time it ends, and never ends itself.
 */
public class Forever extends Action {
	private final Action action;

	private Forever(Action action) {
		this.action = action;
	}

	public static Forever $(Action action) {
		return new Forever(action);
	}

	@Override
	public void setTarget(Actor actor) {
		super.setTarget(actor);
		action.setTarget(actor);
	}

	@Override
	public void act(float delta) {
		action.act(delta);
		if (action.isDone()) {
			action.setTarget(target);
		}
	}
}
