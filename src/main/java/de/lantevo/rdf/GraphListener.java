package de.lantevo.rdf;

/**
 * Listener able to observe the changes that happened in the RDF graph.
 */
public interface GraphListener {
	/**
	 * Called synchronously, only when a statement is new to the graph, and after it is indexed.
	 */
	public void statementCreated(RDFGraph graph, Statement statement);
}
