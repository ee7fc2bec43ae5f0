/*
 * Reads one stored key entry from private shared preferences.
 */
package com.velriro;

import android.content.Context;

// The key JSON that the app keeps under a checksum in its preferences "sdk_keys", or null.
public final class SdkKeyResolver {
	private Context context = null;
	public SdkKeyResolver(final Context context) {
		this.context = context;
	}

	/**
	 * A checksum with no stored entry gives null, and a null context throws here.
	 */
	public final String resolve(String checksum) {
		return this.context.getSharedPreferences("sdk_keys", Context.MODE_PRIVATE)
				.getString(checksum, null);
	}
}
