package de.lantevo.graph;

import java.util.Collection;

/**
 * A graph consisting of {@link Node nodes} and {@link Arc arcs}.
 */

public interface Graph {
	/** Return all elements of type {@link Node} */
	public Collection nodes();

	/** Return all elements of type {@link Arc} */
	public Collection arcs();

}
