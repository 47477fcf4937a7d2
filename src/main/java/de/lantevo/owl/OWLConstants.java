/*
 * Holds the classpath URL of the bundled OWL schema, resolved through the RDFSchemaConstants
 * class.
 */
package de.lantevo.owl;

import de.lantevo.rdfschema.RDFSchemaConstants;

import java.net.URL;

public class OWLConstants {

	private OWLConstants() {
	}

	public static final URL SCHEMA_URL = RDFSchemaConstants.class.getResource("/rdfschema/owl.rdf");
}
