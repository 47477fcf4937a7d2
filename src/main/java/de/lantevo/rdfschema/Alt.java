/*
 * Declares the Alt container type and the RDF URI that names it.
 */
package de.lantevo.rdfschema;

public interface Alt extends Container {

	public static final String URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#Alt";
	

}
