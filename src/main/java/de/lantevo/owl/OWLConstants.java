package de.lantevo.owl;

import java.net.URL;

public class OWLConstants {

	static Class rdfSchemaConstantsClass;

	/**
	 * Wraps a missing class as NoClassDefFoundError, an unchecked Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private OWLConstants() {
	}

	/**
	 * Resolved from the classpath root via the RDFSchemaConstants class when OWLConstants is
	 * initialised.
	 */
	public static final URL SCHEMA_URL = ((rdfSchemaConstantsClass == null) ? (rdfSchemaConstantsClass = classForName("de.lantevo.rdfschema.RDFSchemaConstants"))
			: rdfSchemaConstantsClass).getResource("/rdfschema/owl.rdf");
}
