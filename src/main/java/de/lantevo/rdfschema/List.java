/*
 * Declares the RDF List type, whose members are read through iterator.
 */
package de.lantevo.rdfschema;

import java.util.Iterator;

public interface List extends Resource {

	public static final String URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#List";

	
	public Iterator iterator();
}
