/*
 * Infers, for a statement x u y, an inferred statement x v y for each v that the graph declares u
 * to be an rdfs:subPropertyOf.
 */
package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;

/**
 * 
 * Beispiel: <rdfs:subPropertyOf>
 * 
 * rdfs:subPropertyOf(?u, ?v). ?u(?x, ?y)
 * ------------------------------------------------------- ?v(?x, ?y)
 * 
 */

public class PropertyPropagationRule extends AbstractRule {

	public PropertyPropagationRule() {
		super("Property Propagation");
	}

	@Override
	public void execute(RDFDatabinding databinding, RDFGraph graph, Statement st) {
		RDFNode subject = st.getSubject();
		String u = st.getPredicate();
		RDFNode y = st.getObject();

		// Gathers the u rdfs:subPropertyOf v statements into the shared list, which the base class
		// clears after this call.
		graph.queryStatement(u, "http://www.w3.org/2000/01/rdf-schema#subPropertyOf", "*", tempResult);
		for (int i = 0; i < tempResult.size(); i++) {
			Statement pp = (Statement) tempResult.get(i);
			String v = pp.getObject().about();
			graph.createStatement(subject, v, y, RDFGraph.STATEMENT_INFERED);
		}
	}
}
