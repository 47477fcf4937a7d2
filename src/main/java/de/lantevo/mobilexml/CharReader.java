/*
 * Decodes bytes from an InputStream into chars through a byte buffer, keeping a four-slot window:
 * slot 0 is the current char and slots 1 to 3 are lookahead. setInputStream resets the state and
 * preloads the lookahead. The first buffer fill detects the encoding from leading bytes when none
 * is given, or the byte order when a UTF-16 name is given. nextChar shifts the window and counts a
 * line each time a newline leaves slot 0. Decodes 7-bit ASCII, UTF-8 and UTF-16 in either byte
 * order, and reports end of input as EOF_CHAR.
 */
package de.lantevo.mobilexml;

import java.io.IOException;
import java.io.InputStream;

public class CharReader {

	private InputStream inputStream;
	private String encoding;
	/**
	 * Index into SUPPORTED_ENCODINGS that readChar switches on: 0 and 1 decode 7-bit, 2 and 3
	 * decode UTF-8, 4 and 5 decode UTF-16 BE and LE. 6 is always resolved to 4 or 5 by
	 * setEncoding.
	 */
	private int encodingCode;
	private int lineNumber;
	private int endianness;

	private static final int ENDIAN_BIG = 1;
	private static final int ENDIAN_LITTLE = 2;

	public static final char EOF_CHAR = (char) -1;

	private final char[] charBuffer = new char[4];

	public static final String ENCODING_UNKNOWN = "UNKNOWN-8BIT";
	public static final String ENCODING_ASCII = "US-ASCII";

	public static final String ENCODING_UTF8 = "UTF-8";
	public static final String ENCODING_UTF8Y = "UTF-8Y";
	public static final String ENCODING_UTF16_BE = "UTF-16BE";
	public static final String ENCODING_UTF16_LE = "UTF-16LE";
	public static final String ENCODING_UTF16 = "UTF-16";

	private static final String[] SUPPORTED_ENCODINGS = { ENCODING_UNKNOWN, ENCODING_ASCII, ENCODING_UTF8,
			ENCODING_UTF8Y, ENCODING_UTF16_BE, ENCODING_UTF16_LE, ENCODING_UTF16 };

	private final byte[] streamBuffer;
	private boolean eof;
	private int streamPosition;
	private int streamBufferPosition;
	private int bytesInBuffer;
	private boolean autoDetectEncoding = false;

	public CharReader(int bufferSize) {
		streamBuffer = new byte[bufferSize];
	}

	public void setInputStream(InputStream inputStream, String encoding) throws IOException {
		this.inputStream = inputStream;
		// Big-endian is set before setEncoding so a plain "UTF-16" resolves to BE unless a byte
		// order mark changes it. fillCharBuffer causes the first fillBuffer, which is where
		// detection happens.
		this.endianness = ENDIAN_BIG;
		setEncoding(encoding);
		resetStreamBuffer();
		fillCharBuffer();
		// A newline left in slot 0 by the previous input would be counted on the first nextChar.
		charBuffer[0] = 0;
		lineNumber = 1;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getUsedEncoding() {
		return SUPPORTED_ENCODINGS[encodingCode];
	}

	/**
	 * The name is matched ignoring case; if it is not supported, the code stays 0, the 7-bit
	 * decoding, while getEncoding still returns the given name.
	 */
	public void setEncoding(String encoding) {
		encodingCode = 0;
		if (encoding == null) {
			this.encoding = null;
		} else {
			this.encoding = encoding;
			for (int i = 0; i < SUPPORTED_ENCODINGS.length; i++) {
				if (SUPPORTED_ENCODINGS[i].equalsIgnoreCase(encoding)) {
					encodingCode = i;
				}
			}
		}
		if (encodingCode == 6) {
			switch (endianness) {
			case ENDIAN_BIG:
				encodingCode = 4;
				break;
			case ENDIAN_LITTLE:
				encodingCode = 5;
				break;
			default:
			}
		}
	}

	public void skipWhitespace() throws IOException {
		// Looks at slot 1, the next char, and stops before the first non-whitespace one.
		while (Chars.isWhitespace(getChar(1))) {
			nextChar();
		}
	}

	public void skipChars(int length) throws IOException {
		// Stops early at end of input.
		for (int i = 0; i < length && hasNextChar(); i++) {
			nextChar();
		}
	}

	private void fillCharBuffer() throws IOException {
		for (int i = 1; i < charBuffer.length; i++) {
			charBuffer[i] = readChar();
		}
	}

	public char nextChar() throws IOException {
		if (charBuffer[0] == '\n') {
			lineNumber++;
		}
		charBuffer[0] = charBuffer[1];
		charBuffer[1] = charBuffer[2];
		charBuffer[2] = charBuffer[3];
		charBuffer[3] = readChar();
		return charBuffer[0];
	}

	public boolean hasNextChar() {
		return charBuffer[1] != EOF_CHAR;
	}

	public char getChar(int index) {
		return charBuffer[index];
	}

	public int getLineNumber() {
		return lineNumber;
	}

	private char readChar() throws IOException {
		char result = EOF_CHAR;
		int byte1 = readByte();
		if (byte1 < 0) { // End of stream
			return result;
		}
		switch (encodingCode) {
		case 0:
		case 1:
			result = (char) (byte1 & 0x7F);
			break;
		case 2:
		case 3:
			result = decodeUTF8(byte1);
			break;
		case 4:
			result = decodeUTF16BE(byte1);
			break;
		case 5:
			result = decodeUTF16LE(byte1);
			break;
		default:
			throw new IOException("unsupported encoding code: " + encodingCode);
		}
		return result;
	}

	/**
	 * The number of leading 1 bits in the first byte gives the sequence length. For bytes C3 A9:
	 * nBytes is 2 and value is 0xC3 & 0x1F = 3, then (3 << 6) | 0x29 = 0xE9. A continuation byte
	 * not of the form 10xxxxxx throws.
	 */
	private char decodeUTF8(int byte1) throws IOException {
		int nBytes = 0;
		int mask = 0x80;
		while ((byte1 & mask) == mask) {
			nBytes++;
			mask >>= 1;
		}
		int value = byte1 & (0x7F >> nBytes);
		for (int i = 1; i < nBytes; i++) {
			int byteN = readByte();
			if ((byteN & 0xC0) == 0x80) {
				value <<= 6;
				value |= byteN & 0x3F;
			} else {
				throw new IOException("illegal byte in UTF-8 encoding: " + byteN);			
			}
		}
		return (char) value;
	}

	/**
	 * The first byte is the high byte; in decodeUTF16LE it is the low byte.
	 */
	private char decodeUTF16BE(int byte1) throws IOException {
		return (char) ((byte1 << 8) | readByte());
	}

	private char decodeUTF16LE(int byte1) throws IOException {
		return (char) ((readByte() << 8) | byte1);
	}

	private void resetStreamBuffer() {
		eof = false;
		streamPosition = 0;
		streamBufferPosition = 0;
		bytesInBuffer = 0;
		autoDetectEncoding = true;
	}

	/**
	 * Refills when the buffer is used up, and returns -1 on every call once the stream has ended.
	 */
	private int readByte() throws IOException {
		if (streamBufferPosition >= bytesInBuffer) {
			if (!eof) {
				fillBuffer();
			}
			if (eof) {
				return -1;
			}
		}
		return streamBuffer[streamBufferPosition++] & 0xFF;
	}

	/**
	 * Detection runs only on the first fill, because autoDetectEncoding is cleared at the end.
	 */
	private void fillBuffer() throws IOException {
		streamBufferPosition = 0;
		bytesInBuffer = inputStream.read(streamBuffer);
		if (bytesInBuffer == -1) {
			eof = true;
		} else {
			streamPosition += bytesInBuffer;
		}

		// Detect byte order mark.
		if (autoDetectEncoding && encodingCode >= 4) {
			int bom = ((streamBuffer[0] & 0xFF) << 8) | (streamBuffer[1] & 0xFF);
			if (bom == 0xFEFF) {
				streamBufferPosition = 2;
				endianness = ENDIAN_BIG;
				setEncoding(ENCODING_UTF16_BE);
			}
			if (bom == 0xFFFE) {
				streamBufferPosition = 2;
				endianness = ENDIAN_LITTLE;
				setEncoding(ENCODING_UTF16_LE);
			}
		} else if (autoDetectEncoding && encoding == null) {
			// With no encoding and at least four bytes, a UTF-16 mark is checked first, then fixed
			// patterns. For example, 3C 00 3F 00 is '<' '?' in UTF-16 without a mark, so
			// little-endian is chosen. Anything else becomes UTF-8, while fewer than four bytes
			// leave 7-bit decoding.
			if (bytesInBuffer >= 4) {
				int bom = ((streamBuffer[0] & 0xFF) << 24) | ((streamBuffer[1] & 0xFF) << 16)
						| ((streamBuffer[2] & 0xFF) << 8) | (streamBuffer[3] & 0xFF);
				if ((bom & ~0xFFFF) == 0xFEFF0000) {
					streamBufferPosition = 2;
					endianness = ENDIAN_BIG;
					setEncoding(ENCODING_UTF16_BE);
				} else if ((bom & ~0xFFFF) == 0xFFFE0000) {
					streamBufferPosition = 2;
					endianness = ENDIAN_LITTLE;
					setEncoding(ENCODING_UTF16_LE);
				} else {
					switch (bom) {
					case 0xEFBBBF3C: // UTF-8 byte order mark followed by '<'
						setEncoding(ENCODING_UTF8Y);
						streamBufferPosition = 3;
						break;
					case 0x003C003F:
						endianness = ENDIAN_BIG;
						setEncoding(ENCODING_UTF16);
						break;
					case 0x3C003F00:
						endianness = ENDIAN_LITTLE;
						setEncoding(ENCODING_UTF16);
						break;
					case 0x3C3F786D: // "<?xm"
						setEncoding(ENCODING_UTF8);
						break;
					default:
						setEncoding(ENCODING_UTF8);
					}
				}
			}
		}
		autoDetectEncoding = false;
	}

}
