/*
 * Checks the compatibility texts, scores and proverbs against the app's resources under
 * Robolectric, finding each expected resource by name.
 */
package com.normedor.horoscopegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeDataTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void eachOrderOfTwoSignsGivesItsOwnPair() {
		// signA is the man, signB the woman: "leo_aries" is a Leo woman with an Aries man.
		assertEquals(text("leo_aries"),
				CompatibilityHoroscope.getHoroscope(context, HoroscopeCircle.Aries, HoroscopeCircle.Leo));
		// Swapping the signs must select the other resource, and the two texts must differ, else
		// this check would pass even if the order were ignored.
		assertEquals(text("aries_leo"),
				CompatibilityHoroscope.getHoroscope(context, HoroscopeCircle.Leo, HoroscopeCircle.Aries));
		assertNotEquals(text("leo_aries"), text("aries_leo"));
		assertArrayEquals(scores("leo_aries"),
				CompatibilityHoroscope.getCompatibility(context, HoroscopeCircle.Aries, HoroscopeCircle.Leo));
		assertArrayEquals(scores("aries_leo"),
				CompatibilityHoroscope.getCompatibility(context, HoroscopeCircle.Leo, HoroscopeCircle.Aries));
	}

	@Test
	public void everyPairHasTextAndSixScoresWithinTheScale() {
		for (int a = 0; a < 12; a++) {
			for (int b = 0; b < 12; b++) {
				assertNotEquals("", CompatibilityHoroscope.getHoroscope(context, a, b));
				int[] scores = CompatibilityHoroscope.getCompatibility(context, a, b);
				assertEquals(6, scores.length);
				for (int score : scores) {
					// Clamping leaves a score unchanged only inside 0..MAX_SCALE; a score of -1
					// would become 0 and fail.
					assertEquals(Math.min(Math.max(score, 0), CompatibilityHoroscope.MAX_SCALE), score);
				}
			}
		}
	}

	@Test
	public void noContextGivesTheDefaults() {
		// A null context must not throw: empty text, six fives and an empty proverb for both
		// genders come back.
		assertEquals("", CompatibilityHoroscope.getHoroscope(null, 1, 2));
		assertArrayEquals(new int[] { 5, 5, 5, 5, 5, 5 }, CompatibilityHoroscope.getCompatibility(null, 1, 2));
		Advice advice = AdviceList.getAdvice(null);
		assertEquals("", advice.text);
		assertEquals(GenderConst.BOTH, advice.gender);
	}

	@Test
	public void aProverbsGenderFollowsItsIndex() {
		for (int draw = 0; draw < 300; draw++) {
			Advice advice = AdviceList.getAdvice(context);
			int index = 0;
			while (!text("advice" + index).equals(advice.text)) {
				index++;
			}
			// Indexes from 56 are for men, 50 to 55 for women, and all lower ones for both;
			// advice52, for instance, must be FEMALE.
			int expected = index >= 56 ? GenderConst.MALE : index >= 50 ? GenderConst.FEMALE : GenderConst.BOTH;
			assertEquals("advice" + index, expected, advice.gender);
		}
	}

	private String text(String name) {
		// getIdentifier gives 0 for an unknown name, and getString then throws, so a proverb that
		// matches no advice index fails the test.
		return res.getString(res.getIdentifier(name, "string", context.getPackageName()));
	}

	private int[] scores(String name) {
		return res.getIntArray(res.getIdentifier(name, "array", context.getPackageName()));
	}
}
