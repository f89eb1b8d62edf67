/* Stand-in for libgdx's early Android backend, which no registry serves: only what this game calls. */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * The game view: it creates the listener and resizes it when it gets its size, renders a frame
 * about every 16 ms on the main thread while resumed, and hands its touches to the input
 * processor.
 */
final class AndroidGraphics extends View implements Graphics, Input, Runnable {

	private static final long FRAME_MILLIS = 16;

	private final ApplicationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InputProcessor processor;
	private boolean created;
	private boolean resumed;
	private long lastFrame;
	private float deltaTime;
	private long eventTime;

	AndroidGraphics(Context context, ApplicationListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		if (!created) {
			listener.create();
			created = true;
			lastFrame = SystemClock.uptimeMillis();
		}
		listener.resize(width, height);
		schedule();
	}

	/** One frame */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrame) / 1000f;
		lastFrame = now;
		listener.render();
		schedule();
	}

	private void schedule() {
		handler.removeCallbacks(this);
		if (resumed && created) {
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}

	void resume() {
		resumed = true;
		if (created) {
			listener.resume();
			lastFrame = SystemClock.uptimeMillis();
		}
		schedule();
	}

	void pause() {
		resumed = false;
		schedule();
		if (created) {
			listener.pause();
		}
	}

	void dispose() {
		if (created) {
			listener.dispose();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (processor == null) {
			return false;
		}
		eventTime = event.getEventTime() * 1000000L;
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only one pointer is reported, always as 0, unlike libgdx, which gives each pointer its
		// own index.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				processor.touchDown(x, y, 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				processor.touchDragged(x, y, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				processor.touchUp(x, y, 0, 0);
				break;
		}
		return true;
	}

	// getWidth() and getHeight() are the view's own.

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public long getCurrentEventTime() {
		return eventTime;
	}
}
