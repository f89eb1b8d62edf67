/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * The actors of a scene of the given size in stage units.
 */
public class Stage {
	private final float width;
	private final float height;
	private final List<Actor> actors = new ArrayList<Actor>();
	private final SpriteBatch batch = new SpriteBatch();

	/**
	 * Ignores stretch; libgdx's Stage uses it in setting its viewport.
	 */
	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public float centerX() {
		return width / 2;
	}

	public float centerY() {
		return height / 2;
	}

	public void addActor(Actor actor) {
		actors.add(actor);
	}

	/** Acts every actor, those that an action adds meanwhile too */
	public void act(float delta) {
		for (int i = 0; i < actors.size(); i++) {
			actors.get(i).act(delta);
		}
	}

	public void draw() {
		for (Actor actor : actors) {
			if (actor.visible) {
				actor.draw(batch, 1);
			}
		}
	}

	public void dispose() {
	}
}
