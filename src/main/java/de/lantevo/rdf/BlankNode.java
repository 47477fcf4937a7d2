package de.lantevo.rdf;

import java.io.Serializable;

/**
 * Represents an RDF/XML anonymous resource.
 */
public class BlankNode extends RDFNode implements Serializable {

	private static final long serialVersionUID = -8654810646082749618L;

	/**
	 * Created by the graph.
	 */
	protected BlankNode(String id) {
		super(id);
	}

	/**
	 * Matches RDFNode.compareTo, which compares about(), here the id. Two blank nodes are equal
	 * only with the same id.
	 */
	public int hashCode() {
		return id().hashCode();
	}

	/**
	 * @return the blank node identifier
	 */
	public String about() {
		return id();
	}

	/**
	 * Returns RDF/XML-like representation _:ID.
	 */
	public String label() {
		return "_:" + id();
	}

}
