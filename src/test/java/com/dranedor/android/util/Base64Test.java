/*
 * Checks Base64.decode and decodeRange: padded and unpadded input decode alike, a slice of a
 * larger array decodes on its own, and malformed input throws IllegalArgumentException with the
 * message "bad base-64".
 */
package com.dranedor.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {
	private static String decode(String text) {
		return new String(Base64.decode(text.getBytes(StandardCharsets.US_ASCII), 0), StandardCharsets.UTF_8);
	}

	@Test
	public void decodesWithAndWithoutPadding() {
		assertEquals("Hello", decode("SGVsbG8="));
		assertEquals("Hello", decode("SGVsbG8"));
		assertEquals("Hi", decode("SGk="));
		assertEquals("Cow", decode("Q293"));
		assertEquals("", decode(""));
		assertArrayEquals(new byte[] { (byte) 0xfb, (byte) 0xff }, Base64.decode("+/8=".getBytes(), 0));
		// Offset 2 and length 4 skip the two leading x characters, so only Q293 is decoded.
		assertEquals("a range of the input", "Cow", new String(Base64.decodeRange("xxQ293".getBytes(), 2, 4, 0)));
	}

	@Test
	public void refusesBadInput() {
		// A character outside the alphabet, a lone character that cannot fill a byte, and padding
		// in mid-text.
		String[] bad = { "SGV$bG8=", "Q", "SG=k" };
		for (String text : bad) {
			try {
				decode(text);
				fail(text);
			} catch (IllegalArgumentException e) {
				assertEquals("bad base-64", e.getMessage());
			}
		}
	}
}
