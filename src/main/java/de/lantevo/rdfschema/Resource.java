package de.lantevo.rdfschema;

import java.util.Locale;

public interface Resource {

	public static final String URI = "http://www.w3.org/2000/01/rdf-schema#Resource";

	
	/**
	 * Returns the URI-reference identifying this resource.
	 * @return the URI-reference identifying this resource.
	 */
	public String about();

    /**
     * Returns a parsed literal, a String when datatype is null, or a Resource otherwise.
     */
    public Object getProperty(String property, String datatype);

    /**
     * Returns the first literal matching the language, or null.
     */
    public String getProperty(String property, Locale language);

	public Resource getProperty(String property);

    /**
     * Every object is wrapped as a Resource, literals included.
     */
    public Resource[] getProperties(String property);
}
