/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.graphics.g2d;

import java.util.List;

public class Animation {
	private final float frameDuration;
	private final List<? extends TextureRegion> keyFrames;

	public Animation(float frameDuration, List<? extends TextureRegion> keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/** The frame shown at stateTime: wrapped when looping, else held on the last one */
	public TextureRegion getKeyFrame(float stateTime, boolean looping) {
		int frame = (int) (stateTime / frameDuration);
		if (looping) {
			frame = frame % keyFrames.size();
		} else {
			frame = Math.min(frame, keyFrames.size() - 1);
		}
		return keyFrames.get(frame);
	}
}
