/*
 * Adds an inferred statement that types the predicate of every incoming statement as rdf:Property,
 * with no condition.
 */
package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;

/**
 * 
 * Beispiel: <rdf:Property>
 * 
 * Triple antecedent: xxx ppp yyy . 
 * Triple consequent: ppp rdf:type rdf:Property .
 * 
 */

public class PropertyRule extends AbstractRule {

	public PropertyRule() {
		super("Property");
	}

	@Override
	public void execute(RDFDatabinding databinding, RDFGraph graph, Statement st) {

		// The predicate string is made into a URI node so it can stand as the subject.
		graph.createStatement(graph.createURIRefNode(st.getPredicate()), 
				  "http://www.w3.org/1999/02/22-rdf-syntax-ns#type", 
				  graph.createURIRefNode("http://www.w3.org/1999/02/22-rdf-syntax-ns#Property"),
				  RDFGraph.STATEMENT_INFERED);
	}

}
