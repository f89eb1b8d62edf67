/* Stand-in for libgdx's early API, which no registry serves: only what this game calls. */
package com.badlogic.gdx.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * Turns touches into gestures: a touch that never leaves the tap square ends in a tap, one that
 * pans ends in a fling with the velocity of its last move.
 */
public class GestureDetector implements InputProcessor {

	public interface GestureListener {
		boolean touchDown(int x, int y, int pointer);

		boolean tap(int x, int y, int count);

		boolean longPress(int x, int y);

		boolean fling(float velocityX, float velocityY);

		boolean pan(int x, int y, int deltaX, int deltaY);

		boolean zoom(float initialDistance, float distance);
	}

	/** Half the side of the tap square in pixels */
	private static final int TAP_SQUARE = 20;

	private final GestureListener listener;
	private boolean panning;
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;
	private long lastTime;
	private float velocityX;
	private float velocityY;

	/**
	 * Never calls longPress or zoom, unlike libgdx's detector.
	 */
	public GestureDetector(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		panning = false;
		downX = x;
		downY = y;
		lastX = x;
		lastY = y;
		lastTime = Gdx.input.getCurrentEventTime();
		velocityX = 0;
		velocityY = 0;
		return listener.touchDown(x, y, pointer);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (!panning && Math.abs(x - downX) < TAP_SQUARE && Math.abs(y - downY) < TAP_SQUARE) {
			return false;
		}
		panning = true;
		int deltaX = x - lastX;
		int deltaY = y - lastY;
		track(x, y);
		return listener.pan(x, y, deltaX, deltaY);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!panning) {
			// Count is always 1 here; libgdx counts quick repeated taps.
			return listener.tap(x, y, 1);
		}
		if (x != lastX || y != lastY) {
			track(x, y);
		}
		return listener.fling(velocityX, velocityY);
	}

	/** Velocity in pixels per second from the previous point to this one */
	private void track(int x, int y) {
		long time = Gdx.input.getCurrentEventTime();
		if (time > lastTime) {
			float seconds = (time - lastTime) / 1e9f;
			velocityX = (x - lastX) / seconds;
			velocityY = (y - lastY) / seconds;
		}
		lastX = x;
		lastY = y;
		lastTime = time;
	}
}
