package de.lantevo.owl;

import de.lantevo.rdfschema.ResourceImpl;

/**
 * Representation of description about resource-relations. Represents the OWL
 * element <owl:Ontology>.
 */
public class Ontology extends ResourceImpl {

	/**
	 * URI of the OWL ontology class
	 */
	public static final String URI = "http://www.w3.org/2002/07/owl#Ontology";

}
