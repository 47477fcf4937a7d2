package de.lantevo.rdf;

public class StringUtil {

	private StringUtil() {
	}
	
	/**
	 * Removes duplicate space starting from the beginning of the string.
	 */
	public static String normalizeSpace(String string) {
		// Characters up to ' ' count as space, control characters included. Leading and trailing
		// runs are dropped and inner runs become one space: "  a \t b  " gives "a b".
		int len = string.length();
		StringBuffer buff = new StringBuffer();
		for (int i = skipSpace(string, 0); i < len; i++) {
			char c = string.charAt(i);
			if (c <= ' ') {
				i += skipSpace(string, i) - 1;
				if (i < len - 1) {
					buff.append(' ');
				}
				continue;
			}
			buff.append(c);
		}
		return buff.toString();
	}

	/**
	 * Returns number of whitespaces from ofs.
	 */
	private static final int skipSpace(String string, int ofs) {
		int count = 0;
		int len = string.length();
		for (int i = ofs; i < len; i++) {
			char c = string.charAt(i);
			if (c <= ' ') {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * @return true for null and strings that contain only white spaces
	 */
	public static boolean isEmpty(String string) {
		// Same space rule as normalizeSpace: any character up to ' '.
		boolean space = true;
		if (string != null) {
			int len = string.length();
			for (int i = 0; i < len; i++) {
				char c = string.charAt(i);
				if (c > ' ') {
					space = false;
					break;
				}
			}
		}
		return space;
	}

	/**
	 * Null-safe.
	 */
	public static int compare(String s1, String s2) {
		// null equals null and sorts before any string.
		if (s1 == s2) {
			return 0;
		} else if (s1 == null || s2 == null) {
			return (s1 == null) ? -1 : 1;
		} else {
			return s1.compareTo(s2);
		}
	}

}
