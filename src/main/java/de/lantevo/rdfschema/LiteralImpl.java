/*
 * Answers literal queries by casting the bound node to the rdf Literal and reading its fields.
 */
package de.lantevo.rdfschema;

public class LiteralImpl extends ResourceImpl implements Literal {

    public String datatype() {
		return ((de.lantevo.rdf.Literal) node()).getDatatype();
	}

	public String language() {
		return ((de.lantevo.rdf.Literal) node()).getLanguage();
	}

	public String toString() {
		return ((de.lantevo.rdf.Literal) node()).getString();
	}

}
