package com.normedor.horoscopegame;

import android.util.FloatMath;

/**
 * Dial state: currentAngle is in degrees, touch and velocity angles in radians, and each sign
 * spans 30 degrees.
 */
public class HoroscopeCircle {

	public final static float DEGREES_TO_RAD = (float) (Math.PI / 180);
	public final static float RAD_TO_DEGREES = (float) (180 / Math.PI);

	/**
	 * Rate of slowdown of the rotational speed per one second in rad/sec
	 */
	public final static float ANGULAR_SLOWDOWN = 3.5f;

	/**
	 * Caps flings so a spin lasts at most 3 seconds: 10.5 rad/s minus 3.5 rad/s each second.
	 */
	public final static float MAX_ANGULAR_VELOCITY = 3f * ANGULAR_SLOWDOWN;

	public final static int Capricorn = 0;
	public final static int Aquarius = 1;
	public final static int Pisces = 2;
	public final static int Aries = 3;
	public final static int Taurus = 4;
	public final static int Gemini = 5;
	public final static int Cancer = 6;
	public final static int Leo = 7;
	public final static int Virgo = 8;
	public final static int Libra = 9;
	public final static int Scorpio = 10;
	public final static int Sagittarius = 11;

	private int currentSign = 0;
	private boolean rotationDir = true;

	/**
	 * Angular velocity in Rad/sec
	 */
	private float angularSpeed = 0.0f;

	// Touch angle in radians around the center
	private float startAngle = 0f;

	private float rotationAngle = 0f;
	private boolean rotating = false;

	// Touch angle in radians around the center
	private float oldTouchAngle;
	private float currentAngle = 0f;
	private float centerX;
	private float centerY;

	public HoroscopeCircle(float cntrX, float cntrY) {
		setCenter(cntrX, cntrY);
	}

	/**
	 * While spinning, speed decays linearly; once stopped, the angle creeps 1 degree per call
	 * toward the nearest multiple of 30.
	 */
	public void act(float deltaTime) {
		if (angularSpeed > 0) {
			if (rotationDir) {
				currentAngle += angularSpeed * RAD_TO_DEGREES * deltaTime;
			} else {
				currentAngle -= angularSpeed * RAD_TO_DEGREES * deltaTime;
			}
			angularSpeed -= ANGULAR_SLOWDOWN * deltaTime;
			if (angularSpeed <= 0) {
				currentAngle = (float) Math.rint(currentAngle);
			}
		} else {
			// snap to angles multiple of 30 degrees
			float diff = currentAngle % 30f;
			if (Math.abs(diff) < 1) {
				currentAngle = (float) Math.rint(currentAngle);
			} else if (diff != 0) {
				// Past the halfway point of a 30-degree sector the dial moves forward, otherwise
				// back; e.g. 47 degrees creeps up toward 60.
				if (diff > 15) {
					currentAngle += 1;
				} else {
					currentAngle -= 1;
				}
			}
		}
		// Wraps into 0..360 so that the sign index below is 0..11.
		currentAngle = currentAngle % 360;
		while (currentAngle < 0) {
			currentAngle += 360;
		}
		int rotateAngle;
		if (rotating) {
			rotateAngle = (int) ((currentAngle + rotationAngle
					* RAD_TO_DEGREES) % 360);
		} else {
			rotateAngle = (int) (currentAngle % 360);
		}
		while (rotateAngle < 0) {
			rotateAngle += 360;
		}
		// Each 30 degrees is one sign; 95 degrees gives sign 3.
		currentSign = rotateAngle / 30;
	}

	public void endRotation(float x, float y, float velocityX, float velocityY) {
		// Folds the drag offset into the base angle before rotating is cleared.
		currentAngle = (float) Math.rint(currentAngle
				+ (rotationAngle * RAD_TO_DEGREES));
		// calculate tangent velocity
		if (velocityX != 0 || velocityY != 0) {
			float v = FloatMath.sqrt((velocityX * velocityX + velocityY
					* velocityY));
			float r = FloatMath.sqrt((centerX - x) * (centerX - x)
					+ (centerY - y) * (centerY - y));
			// Angular speed is linear fling speed divided by touch distance from the center; a
			// touch exactly on the center divides by zero.
			angularSpeed = v / r;
			if (angularSpeed > MAX_ANGULAR_VELOCITY) {
				angularSpeed = MAX_ANGULAR_VELOCITY;
			}
		}
		rotating = false;
	}

	public float getRotation() {
		float val = currentAngle;
		if (rotating) {
			val += rotationAngle * RAD_TO_DEGREES;
		}
		return val;
	}

	public int getSelectedSign() {
		return currentSign;
	}

	public void reset() {
		rotating = false;
		currentAngle = 0f;
		angularSpeed = 0.0f;
		rotationDir = true;
		currentSign = 0;
	}

	/**
	 * Only records the drag offset and direction; act applies them.
	 */
	public void rotate(float x, float y) {
		float dx = x - centerX;
		float dy = y - centerY;
		// Angle of the touch point around the center
		float angle = (float) Math.atan2(dy, dx);
		// calculate rotation angle and direction and save them
		rotationAngle = angle - startAngle;
		rotationDir = oldTouchAngle < angle;
		// go around the circle in case of angle cross from 180 to -180
		if (Math.abs(oldTouchAngle - angle) > Math.PI) {
			rotationDir = !rotationDir;
		}
		oldTouchAngle = angle;
	}

	public boolean rotating() {
		// True while dragging, coasting, or not yet resting on a sign boundary.
		return rotating || (currentAngle % 30f != 0) || (angularSpeed > 0);
	}

	public void setCenter(float cntrX, float cntrY) {
		centerX = cntrX;
		centerY = cntrY;
	}

	public void startRotation(float x, float y) {
		float dx = x - centerX;
		float dy = y - centerY;
		// Angle of the touch point around the center
		startAngle = (float) Math.atan2(dy, dx);
		oldTouchAngle = startAngle;
		rotationAngle = 0f;
		angularSpeed = 0.0f;
		rotating = true;
	}

	public void stopRotation() {
		currentAngle = (float) Math.rint(currentAngle);
		rotating = false;
		angularSpeed = 0.0f;
		// snap to angles multiple of 30 degrees
		float diff = currentAngle % 30f;
		if (Math.abs(diff) < 1) {
			currentAngle = (float) Math.rint(currentAngle);
		} else if (diff != 0) {
			if (diff > 15) {
				// snap to bigger angle
				currentAngle = currentAngle - diff + 30;
			} else {
				// snap to lesser angle
				currentAngle = currentAngle - diff;
			}
		}
		// One act step recomputes currentSign from the snapped angle.
		act(1f);
	}

}
