/*
 * Collects rdf-schema namespace URIs built from NS, plus the classpath location of the bundled
 * schema document, which is null if that resource is absent.
 */
package de.lantevo.rdfschema;

import java.net.URL;

public class RDFSchemaConstants {

	public static final URL SCHEMA_URL = RDFSchemaConstants.class.getResource("/rdfschema/rdf-schema.rdf");

	public static final String NS = "http://www.w3.org/2000/01/rdf-schema#";

	public static final String RESOURCE_URI = NS + "Resource";

	public static final String CLASS_URI = NS + "Class";

	public static final String SUBCLASSOF_URI = NS + "subClassOf";
	
	public static final String SUBPROPERTYOF_URI = NS + "subPropertyOf";
	
	public static final String LABEL_URI = NS + "label";

/**
 * The private constructor keeps this holder of constants from being instantiated.
 */
private RDFSchemaConstants() {}
	

}
