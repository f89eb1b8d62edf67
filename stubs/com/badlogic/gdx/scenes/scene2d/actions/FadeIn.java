/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actions;

/**
 * Fades its actor's alpha to 1; FadeOut takes it to 0.
 */
public class FadeIn extends AnimationAction {
	private final float alpha;
	private float start;

	FadeIn(float alpha, float duration) {
		super(duration);
		this.alpha = alpha;
	}

	public static FadeIn $(float duration) {
		return new FadeIn(1, duration);
	}

	@Override
	void begin() {
		start = target.alpha;
	}

	@Override
	void apply(float progress) {
		target.alpha = between(start, alpha, progress);
	}
}
