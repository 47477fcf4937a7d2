/*
 * Unchecked RDFException subtype for OWL-level failures, carrying only a message.
 */
package de.lantevo.owl;

import de.lantevo.rdf.RDFException;

public class OWLException extends RDFException {

	private static final long serialVersionUID = -2238859481542954072L;

	public OWLException(String msg) {
		super(msg);
	}

}
