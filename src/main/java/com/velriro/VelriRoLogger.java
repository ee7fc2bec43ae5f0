/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.velriro;

import android.util.Log;

public final class VelriRoLogger {
	public static void L(String message) {
		Log.d("VelriRo", message);
	}
}
