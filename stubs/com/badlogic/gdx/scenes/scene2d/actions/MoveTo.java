/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveTo extends AnimationAction {
	private final float x;
	private final float y;
	private float startX;
	private float startY;

	private MoveTo(float x, float y, float duration) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	@Override
	void begin() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	void apply(float progress) {
		target.x = between(startX, x, progress);
		target.y = between(startY, y, progress);
	}
}
