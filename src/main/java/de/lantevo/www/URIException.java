/*
 * Unchecked exception carrying only a caller-supplied message.
 */
package de.lantevo.www;

public class URIException extends RuntimeException {

  private static final long serialVersionUID = 9083040865506441782L;

	public URIException(final String s) {
		super(s);
	}
}
