package de.lantevo.rdf.serialize;

import de.lantevo.mobilexml.XMLReader;
import de.lantevo.mobilexml.XMLReaderEventListener;

/**
 * XMLReader whose scopes are RDFScopes of the given parser.
 */
class RDFXMLParser$1 extends XMLReader {
	private final RDFXMLParser parser;

	RDFXMLParser$1(RDFXMLParser parser, XMLReaderEventListener listener) {
		super(listener);
		this.parser = parser;
	}

	protected Scope createScope(Scope ps) {
		// An inner-class instance, so each scope is bound to this parser.
		return parser.new RDFScope(ps);
	}
}
