/*
 * Immutable RDF triple whose identity is its subject, predicate and object. The id is carried
 * along but plays no part in equality, ordering or hashing, which lets RDFGraph recognise a
 * repeated triple even though it was created under a new id. It also serves as a graph arc from
 * subject to object, labelled by the predicate.
 */
package de.lantevo.rdf;

import de.lantevo.graph.Node;

import java.io.Serializable;

public class BasicStatement implements Statement, Serializable,
		Comparable {

	private static final long serialVersionUID = 8788222599918182943L;

	private final String id;

	private final RDFNode subject;
	private final String predicate;
	private final RDFNode object;
	private final int hashCode;

	/**
	 * All four arguments are required. A Literal subject is rejected with RDFException because
	 * only blank nodes and URI nodes may be subjects.
	 */
	protected BasicStatement(RDFNode subject, String predicate, RDFNode object,
			String id) {
		if (subject == null) {
			throw new IllegalArgumentException("subject must not be null");
		}
		if (predicate == null) {
			throw new IllegalArgumentException("predicate must not be null");
		}
		if (object == null) {
			throw new IllegalArgumentException("object must not be null");
		}
		if (id == null) {
			throw new IllegalArgumentException("id must not be null");
		}
		if (!(subject instanceof BlankNode)
				&& !(subject instanceof URIRefNode)) {
			throw new RDFException(
					"Subject of a statement must be either resource or blank node.");
		}

		this.subject = subject;
		this.predicate = predicate;
		this.object = object;
		this.id = id;

		// The hash is computed once as 961*h(subject) + 31*h(predicate) + h(object), from the same
		// three parts that compareTo uses.
		this.hashCode = (31 * (31 * getSubject().hashCode() + getPredicate()
				.hashCode()))
				+ getObject().hashCode();
	}

	public RDFNode getSubject() {
		return subject;
	}

	public String getPredicate() {
		return predicate;
	}

	public RDFNode getObject() {
		return object;
	}

	/**
	 * Same as getSubject().
	 */
	public Node leftNode() {
		return getSubject();
	}

	/**
	 * Same as getObject().
	 */
	public Node rightNode() {
		return getObject();
	}

	/**
	 * All RDF graphs are oriented.
	 */
	public int orientation() {
		return LEFT_TO_RIGHT;
	}

	public String label() {
		return predicate;
	}

	public String id() {
		return id;
	}

	public String toString() {
		return getSubject().toString() + " <" + predicate + "> "
				+ getObject().toString() + " .";
	}

	public boolean equals(Object o) {
		// equals() must comply with compareTo()
		return compareTo(o) == 0;
	}

	public int hashCode() {
		return hashCode;
	}

	/**
	 * Orders by subject, then by predicate string, then by object, stopping at the first
	 * difference; the sorted dump in RDFGraph gets its order from this through a TreeSet. The
	 * argument is cast to Statement.
	 */
	public int compareTo(Object neighbour) {
		Statement nb = (Statement) neighbour;

		if (this == nb) {
			return 0;
		}

		int rv = getSubject().compareTo(nb.getSubject());
		if (rv == 0) {
			rv = getPredicate().compareTo(nb.getPredicate());
			if (rv == 0) {
				rv = getObject().compareTo(nb.getObject());
			}
		}
		return rv;
	}

}
