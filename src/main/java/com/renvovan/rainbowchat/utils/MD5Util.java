/*
 * Hashes the UTF-8 bytes of text with MD5 and returns the digest as lower-case hex.
 */
package com.renvovan.rainbowchat.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util
{
	public static String encrypt(String text)
	{
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive, and %032x pads it with leading zeros, so the
			// result always has 32 characters.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
