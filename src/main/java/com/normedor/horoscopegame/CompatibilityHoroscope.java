/*
 * Looks up compatibility data for two zodiac indexes in the app's resources, naming the resource
 * from signNames. Both lookups build the same name in a shared static builder, which they reset
 * first. Each falls back to a default when the context is null, no resource matches or the lookup
 * throws.
 */
package com.normedor.horoscopegame;

import android.content.Context;
import android.content.res.Resources;

public class CompatibilityHoroscope {

	public static final int MAX_SCALE = 10;
	public static final String EMPTY_STRING = "";
	/**
	 * Names of zodiac signs for automatic calculation of
	 * the compatibility horoscope's resource names. 
	 * Names should match the XML's.
	 */
	public final static String[] signNames = { "capricorn", "aquarius", "pisces", "aries",
		"taurus", "gemini", "cancer",
		"leo", "virgo", "libra", "scorpio", "sagittarius" };
	
	private final static String SEPARATOR = "_";
	
	private final static StringBuilder resourceName = new StringBuilder();
	
	/**
	 * Six mid-scale values out of MAX_SCALE, returned when no integer array matches.
	 */
	private final static int[] DEFAULT_COMPAT = new int[]{5, 5, 5, 5, 5, 5};
	
	public static int[] getCompatibility(Context context, int signA, int signB) {
		if (context != null) {
			resourceName.setLength(0);
			// signB comes first, so signA 0 and signB 3 give aries_capricorn; an index outside 0
			// to 11 throws here, before the try block.
			resourceName.append(signNames[signB]).append(SEPARATOR).append(
					signNames[signA]);
			Resources r = context.getResources();
			try{
				int resource = r.getIdentifier(resourceName.toString(), "array",
							"com.normedor.horoscopegame");
				if (resource != 0) {
					return r.getIntArray(resource);
				}
			}catch(Exception x){}
		}
		return DEFAULT_COMPAT;
	}

	public static String getHoroscope(Context context, int signA, int signB) {
		String res = EMPTY_STRING;
		if (context == null) {
			return res;
		}
		resourceName.setLength(0);
		resourceName.append(signNames[signB]).append(SEPARATOR).append(
				signNames[signA]);
		Resources r = context.getResources();
		try{
			int resource = r.getIdentifier(resourceName.toString(), "string",
					"com.normedor.horoscopegame");
			if (resource != 0) {
				// Stays empty when the name has no string resource.
				res = r.getString(resource);
			}
		}catch(Exception x){ }
		return res;
	}
	

}
