/*
 * Maps an index to a class object from a one-entry table.
 */
package com.velriro;

// The classes called by reflection, by position (0: the payload encryptor); only that is read.
public final class ClassLookup {
	private static final Class<?>[] CLASSES = { PayloadCipher.class };

	public static Object find(int position, int length, char key) {
		// Any position other than 0 throws ArrayIndexOutOfBoundsException.
		return CLASSES[position];
	}
}
