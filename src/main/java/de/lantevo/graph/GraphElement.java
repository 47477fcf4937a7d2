package de.lantevo.graph;

/**
 * Generic interface of an element of a graph.
 */

public interface GraphElement {
	/**
	 * An optional human-readable text identifying this node. If no label is
	 * available return the same text as {@link #id()}.
	 */
	public String label();

	/**
	 * A unique text identifying this {@link GraphElement}.
	 */
	public String id();
}
