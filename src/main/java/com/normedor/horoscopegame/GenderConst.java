package com.normedor.horoscopegame;

/**
 * Class holds constant indicators of gender differencial
 * applied for display of different view resources and
 * generally used in a similar fashion.
 */
public class GenderConst {

	/**
	 * Values are plain ints compared by equality; BOTH means the advice fits either gender.
	 */
	public final static int MALE   = 0;
	public final static int FEMALE = 1;
	public final static int BOTH   = 2;
	


}
