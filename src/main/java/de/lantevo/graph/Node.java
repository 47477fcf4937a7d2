package de.lantevo.graph;

/**
 * A node (or vertex) is a part of a graph.
 */
public interface Node extends GraphElement {

}
