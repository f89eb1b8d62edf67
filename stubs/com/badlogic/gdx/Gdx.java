/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx;

/**
 * The statics that the Android backend sets before it creates the application.
 */
public class Gdx {
	public static Graphics graphics;
	public static Input input;
	public static Files files;
}
