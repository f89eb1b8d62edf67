/* Stand-in for libgdx's early Android backend, which no registry serves: only what this game calls. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * An activity that runs an ApplicationListener in a game view.
 */
public class AndroidApplication extends Activity {

	private AndroidGraphics graphics;

	/**
	 * The game view, which creates the listener once it has its size. The renderer is not rebuilt,
	 * so useGL20 changes nothing.
	 */
	public View initializeForView(ApplicationListener listener, boolean useGL20) {
		graphics = new AndroidGraphics(this, listener);
		Gdx.graphics = graphics;
		Gdx.input = graphics;
		Gdx.files = path -> new FileHandle(getAssets(), path);
		return graphics;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null) {
			graphics.resume();
		}
	}

	@Override
	protected void onPause() {
		if (graphics != null) {
			graphics.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (graphics != null) {
			graphics.dispose();
		}
		super.onDestroy();
	}
}
