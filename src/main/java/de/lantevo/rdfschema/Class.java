/*
 * Declares the schema Class resource type and the URI that names it.
 */
package de.lantevo.rdfschema;

public interface Class extends Resource {

	public static final String URI = "http://www.w3.org/2000/01/rdf-schema#Class";

}
