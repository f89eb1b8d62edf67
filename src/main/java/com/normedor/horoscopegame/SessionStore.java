/*
 * Persists Facebook and Twitter login data in one private SharedPreferences file and reads it
 * back. Facebook data is written from and restored into a Facebook session object, while Twitter
 * data is handled as a raw token and secret pair.
 */
package com.normedor.horoscopegame;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

import twitter4j.auth.AccessToken;

/**
 * A utility class to store the Facebook and Twitter session information
 */
public class SessionStore {

	/**
	 * Name of the preferences file both services share, so clear wipes Facebook and Twitter data
	 * together.
	 */
	private final static String KEY = "session";

	private final static String TOKEN = "access_token";
	private final static String EXPIRES = "expires_in";
	private final static String TW_TOKEN = "tw_access_token";
	private final static String TW_SEKRET = "tw_secret";

	public static void clear(Context context) {
		SharedPreferences session = context.getSharedPreferences(KEY,	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = session.edit();
		editor.clear();
		editor.commit();
	}

	public static boolean restore(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY,	Context.MODE_PRIVATE);
		// A missing token restores as null and a missing expiry as 0, so validity is left to the
		// session's own check.
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
		return session.isSessionValid();
	}

	public static AccessToken restoreTwitter(Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY,	Context.MODE_PRIVATE);
		AccessToken res;
		// Both keys must exist; if either is missing the result is null rather than a half-filled
		// token.
		if ( savedSession.contains(TW_TOKEN)&&savedSession.contains(TW_SEKRET) ){
			res = new AccessToken(savedSession.getString(TW_TOKEN, null), savedSession.getString(TW_SEKRET, null) );
		}else{
			res = null;
		}
		return res;
	}

	public static boolean save(Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = savedSession.edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}

	public static boolean saveTwitter(Context context, String accessToken, String accessSekret) {
		SharedPreferences session = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = session.edit();
		editor.putString(TW_TOKEN, accessToken);
		editor.putString(TW_SEKRET, accessSekret);
		return editor.commit();
	}
}
