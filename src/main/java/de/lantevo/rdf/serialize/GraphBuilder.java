/*
 * Builds an RDF graph from parser events. Each event creates subject and object nodes in the graph
 * and adds a statement with the predicate and this builder's fixed statement type.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.rdf.BlankNode;
import de.lantevo.rdf.RDFException;
import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;

import java.util.HashMap;

public class GraphBuilder implements RDFEventListener {

	/**
	 * Maps blank-node labels from the event stream to graph blank nodes, so the same label yields
	 * the same node for the whole lifetime of this builder. The map is never cleared.
	 */
	private final HashMap blankNodeMapping = new HashMap();
	
	private final RDFGraph graph;
	
	private final int statementType;
	
	public GraphBuilder(RDFGraph graph) {
		// Statements are asserted by default.
		this(graph, RDFGraph.STATEMENT_ASSERTED);
	}
	
	public GraphBuilder(RDFGraph graph, int statementType) {
		this.graph = graph;
		this.statementType = statementType;
	}
	
	public void newStatement(String subject, int subjectType,
			String predicate, String object, int objectType, String datatype,
			String language) {
		RDFNode subjectNode = createNode(subject, subjectType, datatype, language);
		RDFNode objectNode = createNode(object, objectType, datatype, language);
		graph.createStatement(subjectNode, predicate, objectNode, statementType);
	}
	
	
	private RDFNode createNode(String value, int nodeType, String datatype, String language) {
		RDFNode node;
		switch (nodeType) {
		case NODETYPE_BLANK_NODE: {
			if (value != null) {
				node = (BlankNode)blankNodeMapping.get(value);
				if (node == null) {
					node = graph.createBlankNode();
					blankNodeMapping.put(value, node);
				}
			}
			else {
				// A null label has nothing to match, so every such occurrence becomes a new blank
				// node.
				node = graph.createBlankNode();
			}
			break;
		}
		case NODETYPE_URIREF: {
			node = graph.createURIRefNode(value);
			break;
		}
		case NODETYPE_LITERAL: {
			node = graph.createLiteral(value, datatype, language);
			break;
		}
		default: {
			throw new RDFException("Unknwon node type: " + nodeType);
		}
		}
		return node;
	}

}
