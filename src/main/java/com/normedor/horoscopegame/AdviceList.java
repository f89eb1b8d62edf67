package com.normedor.horoscopegame;

import android.content.Context;
import android.content.res.Resources;

import java.util.Random;

/**
 * <p>
 * Hold the absurd advice proverbs in string resources and provide <br />
 * random choice feature.<br />
 * No state is needed, so mostly static part here.
 * </p>
 *
 */
public class AdviceList {

	public static final String EMPTY_STRING = "";
	
	/** Maximum count of the proverbs */
	private final static int MAX_ADVICE = 61; 
	
	/** First index of the proverbs for men */
	private final static int MALE_ADVICE_MIN = 56;
	
	/** Last index of the proverbs for men */
	private final static int MALE_ADVICE_MAX = 61;

	/** First index of the proverbs for women */
	private final static int FEMALE_ADVICE_MIN = 50;

	/** Last index of the proverbs for women */
	private final static int FEMALE_ADVICE_MAX = 55;
	
	/** Random generator for the proverb number */
	private static Random rnd = new Random();

	/** Common prefix of the string resources with proverbs */
	private final static String ADVICE_RES_PREFIX = "advice";

	/**
	 * Choose the random proverb from the list
	 * @param context to access resources
	 * @return Advice object with the proverb and gender defined 
	 */
	public static Advice getAdvice(Context context) {
		Advice adv = new Advice();
		adv.text = EMPTY_STRING;
		adv.gender = GenderConst.BOTH;
		try {
			if (context != null) {
				Resources res = context.getResources();
				// Draws 0..60, so index 61 (the last male index) is never picked; the male range
				// yields 56..60 only.
				int i = rnd.nextInt(MAX_ADVICE);
				String resourceName = ADVICE_RES_PREFIX + i;
				// Zero means no resource "advice<i>" exists; the result then keeps the empty text
				// and BOTH.
				int iResVal = res.getIdentifier(resourceName, "string",
						"com.normedor.horoscopegame");
				if (iResVal != 0) {
					adv.text = res.getString(iResVal);
					// Indexes 50..55 are female, 56..61 male, everything else stays BOTH.
					if ( (i >= FEMALE_ADVICE_MIN) && (i <= FEMALE_ADVICE_MAX) ) {
						adv.gender = GenderConst.FEMALE;
					}
					else if ((i >= MALE_ADVICE_MIN) && (i <= MALE_ADVICE_MAX) ){
						adv.gender = GenderConst.MALE;
					}
				}
			}
		}catch(Exception x){
		}
		// Never null; any failure inside leaves the empty-text, BOTH defaults.
		return adv;
	}

}
