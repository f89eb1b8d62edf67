/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleTo extends AnimationAction {
	private final float scaleX;
	private final float scaleY;
	private float startX;
	private float startY;

	private ScaleTo(float scaleX, float scaleY, float duration) {
		super(duration);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		return new ScaleTo(scaleX, scaleY, duration);
	}

	@Override
	void begin() {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	@Override
	void apply(float progress) {
		target.scaleX = between(startX, scaleX, progress);
		target.scaleY = between(startY, scaleY, progress);
	}
}
