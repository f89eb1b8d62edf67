/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor showing a region, sized from it. It keeps its own copy of the region, so that mirroring
 * it through setU and setU2 leaves the original as it was.
 */
public class Image extends Actor {
	public TextureRegion region;

	public Image(String name, TextureRegion region) {
		super(name);
		this.region = new TextureRegion(region);
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}
}
