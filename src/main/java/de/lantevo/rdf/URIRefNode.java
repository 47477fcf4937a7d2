/*
 * Graph node for a resource named by a URI. Its equality, hash, about() and bracketed label all
 * come from the URI alone, so the generated id plays no part in them.
 */
package de.lantevo.rdf;

import de.lantevo.www.URIReference;

import java.io.Serializable;

/**
 * Represents an RDF/XML compound resource URI.
 */
public class URIRefNode extends RDFNode implements URIReference,
		Serializable {

	private static final long serialVersionUID = -1250188697842443988L;

	private final String uri;

	/**
	 * Created by the graph.
	 */
	protected URIRefNode(String uri, String id) {
		// RDFNode checks the id; the URI must also be non-null.
		super(id);
		if (uri == null) {
			throw new IllegalArgumentException("URI must not be null");
		}
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	/**
	 * Only another URIRefNode with the same URI is equal, which matches the graph keeping one node
	 * per URI.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || !(obj instanceof URIRefNode)) {
			return false;
		} else {
			return this.uri.equals(((URIRefNode) obj).uri);
		}
	}

	public int hashCode() {
		return uri.hashCode();
	}

	/**
	 * @return URI of the represented resource.
	 */
	public String about() {
		return getURI();
	}

	/**
	 * Returns RDF/XML-like representation.
	 */
	public String label() {
		return "<" + getURI() + ">";
	}

}
