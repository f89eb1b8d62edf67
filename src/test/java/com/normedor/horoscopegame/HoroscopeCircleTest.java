/*
 * Drives a wheel centred at (0, 0) through its drag, release and frame calls. The expected values
 * put 30 degrees to a sign and leave each stop on a multiple of 30.
 */
package com.normedor.horoscopegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The wheel's rules: sign from angle, snapping to a sign, and the cap on a spin.
 */
public class HoroscopeCircleTest {

	private final HoroscopeCircle circle = new HoroscopeCircle(0, 0);

	@Test
	public void dragTurnsTheSignAndStopSnapsToTheNearestSign() {
		circle.startRotation(100, 0);
		turnTo(47);
		circle.act(0);
		assertEquals(1, circle.getSelectedSign());
		assertEquals(47f, circle.getRotation(), 0.01f);
		// stopRotation snaps 47 to the nearest multiple, 60, which moves the sign from 1 to 2.
		circle.endRotation(0, 100, 0, 0);
		circle.stopRotation();
		assertEquals(60f, circle.getRotation(), 0.01f);
		assertEquals(2, circle.getSelectedSign());
		assertFalse(circle.rotating());
	}

	@Test
	public void releasedWheelCreepsBackToTheLowerSign() {
		circle.startRotation(100, 0);
		turnTo(100);
		circle.endRotation(0, 100, 0, 0);
		for (int i = 0; i < 20; i++) {
			circle.act(0.016f);
		}
		// Released at 100 with no speed, it creeps down to 90 within 20 frames, not up to 120.
		assertEquals(90f, circle.getRotation(), 0.01f);
		assertEquals(3, circle.getSelectedSign());
	}

	@Test
	public void aFastFlingCoastsAtMostThreeSeconds() {
		circle.startRotation(100, 0);
		turnTo(10);
		// After 170 frames of 1/60 s (about 2.8 s) the fling still turns; 60 more frames (about
		// 3.8 s in all) must leave it at rest on a sign.
		circle.endRotation(100, 0, 100000, 0);
		for (int i = 0; i < 170; i++) {
			circle.act(1 / 60f);
		}
		assertTrue(circle.rotating());
		for (int i = 0; i < 60; i++) {
			circle.act(1 / 60f);
		}
		assertEquals(0f, circle.getRotation() % 30f, 0.01f);
		assertFalse(circle.rotating());
	}

	@Test
	public void angleWrapsAroundBelowZero() {
		circle.startRotation(100, 0);
		turnTo(-30);
		circle.endRotation(0, 0, 0, 0);
		circle.act(0);
		assertEquals(330f, circle.getRotation(), 0.01f);
		assertEquals(11, circle.getSelectedSign());
	}

	private void turnTo(double degrees) {
		double rad = Math.toRadians(degrees);
		circle.rotate((float) (100 * Math.cos(rad)), (float) (100 * Math.sin(rad)));
	}
}
