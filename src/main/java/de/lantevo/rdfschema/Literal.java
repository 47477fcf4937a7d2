/*
 * Exposes a literal's lexical string, language tag and datatype.
 */
package de.lantevo.rdfschema;

public interface Literal extends Resource {

    public static final String URI = "http://www.w3.org/2000/01/rdf-schema#Literal";


    public String toString();

    public String language();

    public String datatype();

}
