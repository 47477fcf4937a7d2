package de.lantevo.rdf;

import de.lantevo.graph.Node;

import java.io.Serializable;

/**
 * Base class of the nodes of an RDF graph.
 */
public abstract class RDFNode implements Node, Serializable,
		Comparable {

	private final String id;

	/**
	 * Created by the graph.
	 */
	protected RDFNode(String id) {
		if (id == null) {
			throw new IllegalArgumentException("id must not be null");
		}
		this.id = id;
	}

	public String id() {
		return this.id;
	}

	public String toString() {
		return label();
	}

	/**
	 * @return RDF/XML-like representation of the node.
	 */
	public abstract String label();

	/**
	 * @return resource URI (see RDF/XML about attribute).
	 */
	public abstract String about();

	public boolean equals(Object o) {
		// equals() must comply with compareTo()
		return compareTo(o) == 0;
	}

	/**
	 * Compares about() values. A null argument gives NullPointerException and a non-RDFNode gives
	 * ClassCastException; equals inherits both.
	 */
	public int compareTo(Object o) {
		if (this == o) {
			return 0;
		}
		RDFNode e = (RDFNode) o;
		return about().compareTo(e.about());
	}

}
