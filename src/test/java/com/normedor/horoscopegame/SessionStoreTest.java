/*
 * Round-trips Facebook and Twitter sessions through SessionStore and checks what restore gives for
 * live, expired, half-saved and cleared sessions.
 */
package com.normedor.horoscopegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void facebookSessionComesBackWithItsValidity() {
		// One hour ahead, so the session is still valid when it is restored.
		long expires = System.currentTimeMillis() + 3600000L;
		assertTrue(SessionStore.save(session("token", expires), context));
		// A fresh Facebook object receives the token and expiry, so both must have come from
		// storage.
		Facebook restored = new Facebook();
		assertTrue(SessionStore.restore(restored, context));
		assertEquals("token", restored.getAccessToken());
		assertEquals(expires, restored.getAccessExpires());

		// Saving a session that expired a second ago replaces the live one, and restore must then
		// report false.
		SessionStore.save(session("old", System.currentTimeMillis() - 1000), context);
		assertFalse(SessionStore.restore(new Facebook(), context));
	}

	@Test
	public void twitterTokenNeedsBothPartsSaved() {
		assertNull(SessionStore.restoreTwitter(context));
		// Writing only the token into the session preferences, with no secret, must still restore
		// as null.
		context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
				.putString("tw_access_token", "t").commit();
		assertNull(SessionStore.restoreTwitter(context));

		assertTrue(SessionStore.saveTwitter(context, "token", "secret"));
		AccessToken token = SessionStore.restoreTwitter(context);
		assertEquals("token", token.getToken());
		assertEquals("secret", token.getTokenSecret());
	}

	@Test
	public void clearDropsBothSessions() {
		// Clear must leave nothing to restore for either service, even for a session saved with
		// expiry 0.
		SessionStore.save(session("token", 0), context);
		SessionStore.saveTwitter(context, "token", "secret");
		SessionStore.clear(context);
		assertFalse(SessionStore.restore(new Facebook(), context));
		assertNull(SessionStore.restoreTwitter(context));
	}

	private static Facebook session(String token, long expires) {
		Facebook session = new Facebook();
		session.setAccessToken(token);
		session.setAccessExpires(expires);
		return session;
	}
}
