package de.lantevo.graph;

/**
 * An arc describes a relation between two {@link Node nodes}. It can be
 * directed or undirected.
 */
public interface Arc extends GraphElement {
	/** The orientation of an undirected arc */
	final public static int UNDIRECTED = 0;

	/** The orientation of an directed arc pointing to the right */
	final public static int LEFT_TO_RIGHT = 1;

	/** The orientation of an directed arc pointing to the left */
	final public static int RIGHT_TO_LEFT = 2;

	/** The orientation of an directed arc pointing both ways */
	final public static int BIDIRECTIONAL = LEFT_TO_RIGHT | RIGHT_TO_LEFT;

	/**
	 * Returns the node that is on the left-hand side of the arc. This is the
	 * source node of a direct arc.
	 */
	public Node leftNode();

	/**
	 * Returns the node that is on the right-hand side of the arc. This is the
	 * destination node of a direct arc.
	 */
	public Node rightNode();

	/** Returns one of {@link #UNDIRECTED}, {@link #LEFT_TO_RIGHT} etc. */
	public int orientation();
}
