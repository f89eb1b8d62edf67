/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * A thing on the stage, in stage units with y pointing up, and the actions that move it.
 */
public abstract class Actor {
	public final String name;
	public float x;
	public float y;
	public float width;
	public float height;
	public float originX;
	public float originY;
	public float scaleX = 1;
	public float scaleY = 1;
	public float rotation;
	public float alpha = 1;
	public boolean visible = true;

	private final List<Action> actions = new ArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Runs the actions; a completion listener may add or clear actions meanwhile */
	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone() && actions.remove(action)) {
				i--;
			}
		}
	}

	/** The renderer is not rebuilt: nothing is drawn */
	public void draw(SpriteBatch batch, float parentAlpha) {
	}
}
