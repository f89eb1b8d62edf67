/*
 * Pairs one proverb's text with the GenderConst code of its audience.
 */
package com.normedor.horoscopegame;

public class Advice {
	public String text;
	public int gender;
}
