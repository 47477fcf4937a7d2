/*
 * A growable char array that accumulates text and tracks whether everything appended since the
 * last reset was whitespace. It can give the text back as a String, pack it into an int code, or
 * parse it as an integer without building a String.
 */
package de.lantevo.mobilexml;

public class CharBuffer {

	private char[] chars;
	private int size;
	private boolean containsOnlyWhitespace = true;

	public CharBuffer(int initialCapacity) {
		chars = new char[initialCapacity];
	}

	public CharBuffer append(String s) {
		int n = s.length();
		for (int i = 0; i < n; i++) {
			append(s.charAt(i));
		}
		return this;
	}

	public CharBuffer append(char c) {
		// The char is written first and the array doubles once it is full, so a free slot always
		// remains. An initial capacity of zero makes the first append fail.
		chars[size++] = c;
		if (size >= chars.length) {
			char[] temp = new char[chars.length * 2];
			System.arraycopy(chars, 0, temp, 0, size);
			chars = temp;
		}
		if (containsOnlyWhitespace && !Chars.isWhitespace(c)) {
			containsOnlyWhitespace = false;
		}

		return this;
	}

	/**
	 * Keeps the array, so capacity grows but never shrinks across resets.
	 */
	public void reset() {
		size = 0;
		containsOnlyWhitespace = true;
	}

	public boolean isContainsOnlyWhitespace() {
		return containsOnlyWhitespace;
	}

	public int size() {
		return size;
	}

	public char charAt(int index) {
		return chars[index];
	}

	public String toString() {
		return new String(chars, 0, size);
	}

	/**
	 * The first char goes in whole, and each later char shifts the value left 8 bits and adds its
	 * low byte. For example, "ab" gives 0x61 << 8 | 0x62 = 0x6162. With more than four chars the
	 * earliest bits are shifted out.
	 */
	int getStringCode() {
		int value = chars[0];
		for (int i = 1; i < size; i++) {
			value <<= 8;
			value |= chars[i] & 0xFF;
		}
		return value;
	}

	// Same algorithm as Integer.parseInt, reading from the buffer.
	public int parseInt(int radix) throws NumberFormatException {
		int result = 0;
		boolean negative = false;
		int i = 0, max = size;
		int limit;
		int multmin;
		int digit;
		// An empty buffer throws.
		if (max > 0) {
			if (charAt(0) == '-') {
				negative = true;
				limit = Integer.MIN_VALUE;
				i++;
			} else {
				limit = -Integer.MAX_VALUE;
			}
			multmin = limit / radix;
			if (i < max) {
				digit = Character.digit(charAt(i++), radix);
				if (digit < 0) {
					throw new NumberFormatException();
				} else {
					result = -digit;
				}
			}
			while (i < max) {
				// Accumulating negatively avoids surprises near MAX_VALUE
				digit = Character.digit(charAt(i++), radix);
				if (digit < 0) {
					throw new NumberFormatException();
				}
				// These two checks reject overflow before and after the multiply. "12" in radix 10
				// gives -1, then -10, then -12, and returns 12.
				if (result < multmin) {
					throw new NumberFormatException();
				}
				result *= radix;
				if (result < limit + digit) {
					throw new NumberFormatException();
				}
				result -= digit;
			}
		} else {
			throw new NumberFormatException();
		}
		if (negative) {
			// A lone "-" leaves i at 1 with no digits read, so it throws.
			if (i > 1) {
				return result;
			} else {
				throw new NumberFormatException();
			}
		} else {
			return -result;
		}

	}
}
