package com.normedor.horoscopegame.libgdx;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

/**
 * <p>
 * A custom actor that draws the specified Animation
 * through the actor hierarchy.
 * </p>
 */
public class AnimatedImage extends Image{

	/** Libgdx animation encapsulated */
	private final Animation animation;

	/** Whether the animation loops */
	private final boolean looping;

	/** Current internal state of animation */
	private float stateTime;

	/**
	 * @param name of the actor
	 * @param anim animation to draw
	 * @param loop whether the animation loops
	 */
	public AnimatedImage(String name, Animation anim, boolean loop) {
		// Starts from the first frame so the image has a region before the first draw.
		super(name, anim.getKeyFrame(0, loop));
		animation = anim;
		looping = loop;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Accumulated time picks the frame; nothing resets it, so a non-looping animation stays on
		// its last frame.
		stateTime += delta;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The frame is chosen at draw time, replacing whatever region the image last held.
		region = animation.getKeyFrame(stateTime, looping);
		super.draw(batch, parentAlpha);
	}

}
