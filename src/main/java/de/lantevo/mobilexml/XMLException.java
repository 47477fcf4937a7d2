/*
 * An IOException for XML errors that puts the line number in its message and also keeps it as a
 * number.
 */
package de.lantevo.mobilexml;

import java.io.IOException;

public class XMLException extends IOException {

	private static final long serialVersionUID = -3002774723156991369L;
	private final int lineNumber;

	public XMLException(String message, int lineNumber) {
		super("Line " + lineNumber + ": " + message);
		this.lineNumber = lineNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

}
