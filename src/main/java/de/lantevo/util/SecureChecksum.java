/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as lowercase hex; main prints
 * the digests of four sample inputs.
 */
package de.lantevo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureChecksum {

	/**
	 * Created on first use, then reused and reset before each digest.
	 */
	private static MessageDigest messageDigest;

	private static String getSHA1(String input) throws NoSuchAlgorithmException {

		if (messageDigest == null) {
			messageDigest = MessageDigest.getInstance("SHA-1");
		}

		byte[] bytes;
		try {
			bytes = input.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("encoding not supported");
		}

		messageDigest.reset();
		messageDigest.update(bytes, 0, bytes.length);

		byte[] raw = messageDigest.digest();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < raw.length; i++) {
			// Masking gives 0 to 255; values below 16 get a leading zero so each byte yields two
			// hex digits, e.g. 10 becomes 0a.
			int tmp = (raw[i] & 0xff);
			if (tmp < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(tmp));
		}

		return sb.toString();

	}

	public static void main(String[] args) throws Exception {
		System.out.println(getSHA1("mailto:user1@mail.example"));
		System.out.println(getSHA1("mailto:user2@mail.example"));
		System.out.println(getSHA1("abc"));
		System.out.println(getSHA1(""));
	}
}
