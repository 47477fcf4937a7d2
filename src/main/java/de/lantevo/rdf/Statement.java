package de.lantevo.rdf;

import de.lantevo.graph.Arc;

/**
 * Statement represents information about resource.
 */
public interface Statement extends Arc {

	/**
	 * @return left side node (also called subject) of the statement (see RDF/XML
	 *         about attribute).
	 */
	public RDFNode getSubject();

	/**
	 * @return relation, typically a URI obtained from the XML namespace of the
	 *         RDF element.
	 */
	public String getPredicate();

	/**
	 * @return right side node (also called object) of the statement (see
	 *         RDF/XML resource attribute).
	 */
	public RDFNode getObject();

}
