/*
 * An XML exception for RDF/XML input that carries a message and a line.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.mobilexml.XMLException;

public class RDFXMLException extends XMLException {

	private static final long serialVersionUID = -4089299911739985609L;

	public RDFXMLException(String message, int line) {
		super(message, line);
	}
	
}
