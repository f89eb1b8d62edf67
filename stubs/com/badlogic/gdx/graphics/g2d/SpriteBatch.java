/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.graphics.g2d;

/**
 * The renderer is not rebuilt: the batch draws nothing.
 */
public class SpriteBatch {
}
