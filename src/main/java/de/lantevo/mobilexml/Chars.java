package de.lantevo.mobilexml;

/**
 * Character classes of XML used by the reader. CharReader.EOF_CHAR belongs to none of them, so
 * the reading loops end at the end of the input.
 */
public class Chars {

	private Chars() {
	}

	/**
	 * XML white space: space, tab, carriage return and line feed.
	 */
	public static boolean isWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	/**
	 * Letters, digits, '.', '-', '_' and ':'; the colon is kept so that a prefixed name is read
	 * whole and split by XMLReader.
	 */
	public static boolean isNameChar(char c) {
		// The end-of-input test comes first, so a name ends at the end of the input whatever
		// Character makes of EOF_CHAR.
		return c != CharReader.EOF_CHAR
				&& (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' || c == ':');
	}

}
