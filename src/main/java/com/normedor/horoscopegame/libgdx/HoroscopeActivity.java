package com.normedor.horoscopegame.libgdx;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.normedor.horoscopegame.Advice;
import com.normedor.horoscopegame.AdviceList;
import com.normedor.horoscopegame.CompatibilityHoroscope;
import com.normedor.horoscopegame.GenderConst;
import com.normedor.horoscopegame.R;

/**
 * The start: the game view with the wheels under a splash, and the compatibility panel shown over
 * it after the merge.
 */
public class HoroscopeActivity extends AndroidApplication {

	//Bars of the six compatibility scales
	private static final int[] SCALE_IDS = new int[] {
		R.id.scale0, R.id.scale1, R.id.scale2, R.id.scale3, R.id.scale4, R.id.scale5
	};

	private View splash;
	private View compatibility;

	//GenderConst value of the user and the signs chosen on the wheels
	private int gender;
	private int maleSign;
	private int femaleSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		HoroscopeScreen screen = new HoroscopeScreen();
		screen.context = this;
		// Locale 0 makes the screen take the Russian images, 1 the English ones.
		if ("ru".equals(getResources().getConfiguration().locale.getLanguage())) {
			screen.locale = 0;
		} else {
			screen.locale = 1;
		}
		((ViewGroup) findViewById(R.id.game)).addView(initializeForView(screen, false));

		splash = findViewById(R.id.splash);
		compatibility = findViewById(R.id.compatibility);
	}

	public void hideSplash() {
		splash.setVisibility(View.GONE);
	}

	/**
	 * showCompatibility reads these three values, so they must be set before it runs.
	 */
	public void setGenderAndSigns(int gender, int maleSign, int femaleSign) {
		this.gender = gender;
		this.maleSign = maleSign;
		this.femaleSign = femaleSign;
	}

	/**
	 * Shows the pair's horoscope, scores and a proverb meant for the user over the background.
	 */
	public void showCompatibility() {
		// Set before the panel shows, so the screen draws only the background under it;
		// onBackPressed clears it again.
		HoroscopeScreen.displayOnlyBgnd = true;

		((TextView) findViewById(R.id.horoscope)).setText(
				CompatibilityHoroscope.getHoroscope(this, maleSign, femaleSign));

		int[] scores = CompatibilityHoroscope.getCompatibility(this, maleSign, femaleSign);
		// scores must hold at least six entries, one per bar.
		for (int i = 0; i < SCALE_IDS.length; i++) {
			ProgressBar bar = findViewById(SCALE_IDS[i]);
			// The maximum goes first because setProgress clamps to the current maximum, which
			// starts at 100.
			bar.setMax(CompatibilityHoroscope.MAX_SCALE);
			bar.setProgress(scores[i]);
		}

		Advice advice;
		// Draws again until the proverb is meant for both genders or for the user's, so one for
		// the other gender is never shown.
		do {
			advice = AdviceList.getAdvice(this);
		} while (advice.gender != GenderConst.BOTH && advice.gender != gender);
		((TextView) findViewById(R.id.advice)).setText(advice.text);

		compatibility.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the panel; only with the panel hidden does it leave the activity.
		if (compatibility.getVisibility() == View.VISIBLE) {
			compatibility.setVisibility(View.GONE);
			// The screen rebuilds the wheels on its next frame.
			HoroscopeScreen.displayOnlyBgnd = false;
		} else {
			super.onBackPressed();
		}
	}

	public void showAboutDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
