/* Stand-in for the old Facebook SDK's session (a sign-in service, not served): only what this game calls. */
package com.facebook.android;

/**
 * A session's access token and its expiry in milliseconds since the epoch, 0 for none.
 */
public class Facebook {
	private String accessToken;
	private long accessExpires;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	/** A token is there, and it never expires or has not expired yet */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}
}
