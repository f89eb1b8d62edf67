/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * A pixel rectangle of a texture; u and u2 are its left and right edges as fractions of the
 * texture's width.
 */
public class TextureRegion {
	private float u;
	private float u2;
	private final int regionWidth;
	private final int regionHeight;

	/**
	 * Keeps no texture or v values, unlike libgdx's TextureRegion.
	 */
	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		u = x / (float) texture.getWidth();
		u2 = (x + width) / (float) texture.getWidth();
		regionWidth = width;
		regionHeight = height;
	}

	public TextureRegion(TextureRegion region) {
		u = region.u;
		u2 = region.u2;
		regionWidth = region.regionWidth;
		regionHeight = region.regionHeight;
	}

	public float getU() {
		return u;
	}

	public void setU(float u) {
		this.u = u;
	}

	public float getU2() {
		return u2;
	}

	public void setU2(float u2) {
		this.u2 = u2;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}
}
