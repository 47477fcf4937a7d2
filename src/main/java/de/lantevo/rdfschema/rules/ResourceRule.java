package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdf.URIRefNode;
import de.lantevo.rdfschema.RDFDatabinding;

/**
 * 
 * F4. <rdfs:Resource>
 * 
 * Rule name: F4
 * Triple antecedent: ?p(?x, ?y)
 * Triple consequent: rdf:type(?x, rdfs:Resource)
 * 
 */
public class ResourceRule extends AbstractRule {

	public ResourceRule() {
		super("Resource");
	}

	@Override
	public void execute(RDFDatabinding databinding, RDFGraph graph, Statement st) {
		RDFNode x = st.getSubject();
		// Only URI subjects are typed rdfs:Resource. A subject of any other node kind produces no
		// statement.
		if (x instanceof URIRefNode) {// nur bei URIRefNode ausführen
		  graph.createStatement(x, "http://www.w3.org/1999/02/22-rdf-syntax-ns#type",
		  		graph.createURIRefNode("http://www.w3.org/2000/01/rdf-schema#Resource"),
		  				RDFGraph.STATEMENT_INFERED);
		}
	}

}
