/*
 * Unchecked exception for RDF graph errors, so callers need not declare it.
 */
package de.lantevo.rdf;

public class RDFException extends RuntimeException {

	private static final long serialVersionUID = 3989602910391439052L;

	public RDFException(String msg) {
		super(msg);
	}

}
