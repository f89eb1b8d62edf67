/*
 * Plays the game through the real activity under Robolectric on an 800x480 dp screen. touch maps a
 * point of the 980x487 stage to view pixels and dispatches it to the game view, frames moves the
 * main looper's clock so the game view's 16 ms frame callbacks run, and field reads the screen's
 * private state by reflection. Before each test a fresh activity is built and run for 100 ms of
 * frames.
 */
package com.normedor.horoscopegame.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.normedor.horoscopegame.CompatibilityHoroscope;
import com.normedor.horoscopegame.GenderConst;
import com.normedor.horoscopegame.HoroscopeCircle;
import com.normedor.horoscopegame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The game as the user plays it: touches on the game view, frames on the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class HoroscopeActivityTest {

	private HoroscopeActivity activity;
	private View gameView;
	private HoroscopeScreen screen;

	@Before
	public void start() throws Exception {
		// The background flag is static, so a merge in an earlier test would otherwise carry over
		// into this one.
		HoroscopeScreen.displayOnlyBgnd = false;
		activity = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
		gameView = ((ViewGroup) activity.findViewById(R.id.game)).getChildAt(0);
		// The game view keeps the HoroscopeScreen in its listener field.
		screen = (HoroscopeScreen) field(gameView, "listener");
		frames(100);
	}

	@Test
	public void startBuildsTheSceneAndHidesTheSplash() throws Exception {
		assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
		// The user starts as a woman: her pink wheel on the left, his blue wheel on the right.
		assertEquals(25f, image("pinkWheelImage").x, 0.01f);
		assertEquals(505f, image("blueWheelImage").x, 0.01f);
		// The background spans the whole 980-unit stage width.
		assertEquals(980f, image("bgImage").width, 0.01f);
		// Frames are running: the wheel artwork is turned by the female offset.
		assertEquals(150f, image("blueWheelImage").rotation, 0.01f);
	}

	@Test
	public void dragAndReleaseTurnsTheWheelToAnotherSign() throws Exception {
		int sign = spinPinkWheel();
		assertNotEquals(0, sign);
		assertEquals(sign, field(screen, "femaleSign"));
		assertTrue(((Image[]) field(screen, "selectedSignFemale"))[sign].visible);
		assertTrue(((Image[]) field(screen, "signLabelsFemale"))[sign].visible);
		assertFalse(((Image[]) field(screen, "zSignsFemale"))[0].visible);
		assertEquals(0f, femaleCircle().getRotation() % 30f, 0.001f);
		assertTrue(shadowOf((SoundPool) field(screen, "pool")).wasResourcePlayed(R.raw.click));
		// A slight drag that settles on the same sign leaves that sign one pulse, not two.
		touch(MotionEvent.ACTION_DOWN, 400, 243.5f);
		frames(50);
		// Moving from (400, 243.5) to (400, 246.5) turns about 1.1 degrees round the centre (250,
		// 243.5), too little to leave the sign.
		touch(MotionEvent.ACTION_MOVE, 400, 246.5f);
		frames(50);
		touch(MotionEvent.ACTION_UP, 400, 246.5f);
		frames(500);
		assertEquals(sign, femaleCircle().getSelectedSign());
		// The highlight holds one action, so settling back on the same sign did not start a second
		// pulse.
		assertEquals(1, ((List<?>) field(((Image[]) field(screen, "selectedSignFemale"))[sign], "actions")).size());
	}

	@Test
	public void partnerButtonSwapsTheWheelsAndIgnoresTouchesMeanwhile() throws Exception {
		press(2);
		frames(300);
		touch(MotionEvent.ACTION_DOWN, 250, 243.5f);
		// 300 ms into the swap, a touch on her wheel must not start a rotation.
		assertFalse((Boolean) field(screen, "touchRotation"));
		touch(MotionEvent.ACTION_UP, 250, 243.5f);
		frames(1500);
		// Once settled, his wheel and cloud hold the left places (25 and 0) and hers the right
		// ones (505 and 490).
		assertEquals(25f, image("blueWheelImage").x, 0.01f);
		assertEquals(505f, image("pinkWheelImage").x, 0.01f);
		assertEquals(0f, image("blueCloudImage").x, 0.01f);
		assertEquals(490f, image("pinkCloudImage").x, 0.01f);
	}

	@Test
	public void mergeShowsThePairsHoroscope() throws Exception {
		int female = spinPinkWheel();
		press(0);
		frames(3000);
		// 3 s after the merge button, the screen draws only the background and the panel is up.
		assertTrue(HoroscopeScreen.displayOnlyBgnd);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.compatibility).getVisibility());
		assertTrue(shadowOf((SoundPool) field(screen, "pool")).wasResourcePlayed(R.raw.magic));
		// His wheel shows Capricorn; the text is the one for her sign with his.
		String expected = activity.getString(activity.getResources().getIdentifier(
				CompatibilityHoroscope.signNames[female] + "_capricorn", "string", activity.getPackageName()));
		assertEquals(expected, ((TextView) activity.findViewById(R.id.horoscope)).getText().toString());
		int[] scores = activity.getResources().getIntArray(activity.getResources().getIdentifier(
				CompatibilityHoroscope.signNames[female] + "_capricorn", "array", activity.getPackageName()));
		int[] bars = { R.id.scale0, R.id.scale1, R.id.scale2, R.id.scale3, R.id.scale4, R.id.scale5 };
		for (int i = 0; i < bars.length; i++) {
			ProgressBar bar = activity.findViewById(bars[i]);
			assertEquals(CompatibilityHoroscope.MAX_SCALE, bar.getMax());
			// Each bar shows the matching entry of the same-named array on a MAX_SCALE scale.
			assertEquals(scores[i], bar.getProgress());
		}
		assertFalse(((TextView) activity.findViewById(R.id.advice)).getText().toString().isEmpty());
	}

	@Test
	public void backFromThePanelRebuildsTheWheels() throws Exception {
		press(0);
		frames(3000);
		// Back with the panel up hides it and clears the flag; 100 ms later his wheel is rebuilt
		// at 505 and takes touches again.
		activity.onBackPressed();
		assertEquals(View.GONE, activity.findViewById(R.id.compatibility).getVisibility());
		frames(100);
		assertEquals(505f, image("blueWheelImage").x, 0.01f);
		touch(MotionEvent.ACTION_DOWN, 730, 400);
		assertTrue((Boolean) field(screen, "touchRotation"));
	}

	@Test
	public void aboutButtonShowsTheDialog() throws Exception {
		// Button 3 opens the about dialog.
		press(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void theProverbIsNeverMeantForTheOtherGender() {
		activity.setGenderAndSigns(GenderConst.MALE, 3, 7);
		// Sixty panels for a man must never show advice50 to advice55, the proverbs meant for
		// women.
		for (int i = 0; i < 60; i++) {
			activity.showCompatibility();
			String advice = ((TextView) activity.findViewById(R.id.advice)).getText().toString();
			for (int women = 50; women <= 55; women++) {
				assertNotEquals(activity.getString(activity.getResources().getIdentifier(
						"advice" + women, "string", activity.getPackageName())), advice);
			}
		}
	}

	/** Drags her wheel a quarter turn and lets it coast to a sign */
	private int spinPinkWheel() throws Exception {
		// Starts 150 units right of her wheel's centre (250, 243.5), moves in six 15-degree steps
		// 20 ms apart to 90 degrees, and lets go at the top, (250, 393.5); 5 s of frames give the
		// coast time to end.
		touch(MotionEvent.ACTION_DOWN, 400, 243.5f);
		for (int step = 1; step <= 6; step++) {
			frames(20);
			double angle = Math.PI / 12 * step;
			touch(MotionEvent.ACTION_MOVE, 250 + 150 * (float) Math.cos(angle), 243.5f + 150 * (float) Math.sin(angle));
		}
		touch(MotionEvent.ACTION_UP, 250, 393.5f);
		frames(5000);
		assertFalse(femaleCircle().rotating());
		return femaleCircle().getSelectedSign();
	}

	private HoroscopeCircle femaleCircle() throws Exception {
		return (HoroscopeCircle) field(screen, "femaleCircle");
	}

	private void press(int index) throws Exception {
		// Touches down and up at the middle of the button's box.
		Image button = ((Image[]) field(screen, "buttonsImage"))[index];
		touch(MotionEvent.ACTION_DOWN, button.x + button.width / 2, button.y + button.height / 2);
		touch(MotionEvent.ACTION_UP, button.x + button.width / 2, button.y + button.height / 2);
		// idle runs what the touch posted to the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch at a point of the 980x487 stage, y up */
	private void touch(int action, float stageX, float stageY) {
		long now = SystemClock.uptimeMillis();
		// Scales x by width/980 and flips y: with height H, stage y becomes H - y*H/487, so the
		// stage's top centre (490, 487) lands at (width/2, 0).
		MotionEvent event = MotionEvent.obtain(now, now, action, stageX * gameView.getWidth() / 980f,
				gameView.getHeight() - stageY * gameView.getHeight() / 487f, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	private void frames(long millis) {
		// Each frame reposts itself 16 ms later, so idling 100 ms runs about six frames, each
		// taking the advanced uptime as its delta.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private Image image(String name) throws Exception {
		return (Image) field(screen, name);
	}

	private static Object field(Object owner, String name) throws Exception {
		// Walks from the runtime class up through its superclasses and returns the first field
		// with that name.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
