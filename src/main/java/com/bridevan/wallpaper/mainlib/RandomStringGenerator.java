/*
 * Builds random strings of one fixed length from 36 characters, 0-9 then a-z, refilling a single
 * reused char buffer on each nextString call.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.Random;

public class RandomStringGenerator {

	final private static char[] SYMBOLS;

	static {
		StringBuilder tmp = new StringBuilder();
		for (char ch = '0'; ch <= '9'; ++ch)
			tmp.append(ch);
		for (char ch = 'a'; ch <= 'z'; ++ch)
			tmp.append(ch);
		SYMBOLS = tmp.toString().toCharArray();
	}

	private final Random random = new Random();

	private final char[] buffer;

	/**
	 * A negative length is clamped to zero, so nextString then returns the empty string.
	 */
	public RandomStringGenerator(int length) {
		if (length < 0) {
			length = 0;
		}
		this.buffer = new char[length];
	}

	public String nextString() {
		for (int idx = 0; idx < buffer.length; ++idx) {
			buffer[idx] = SYMBOLS[random.nextInt(SYMBOLS.length)];
		}
		return new String(buffer);
	}
	
}
