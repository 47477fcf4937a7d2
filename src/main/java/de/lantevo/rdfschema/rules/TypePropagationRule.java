/*
 * Propagates types along subclass links: for x rdf:type u it adds an inferred x rdf:type v for
 * each u rdfs:subClassOf v found in the graph.
 */
package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdf.URIRefNode;
import de.lantevo.rdfschema.RDFDatabinding;

/**
 * 
 * Beispiel: <rdfs:subClassOf>
 * 
 * R2: rdfs:subClassOf(?u, ?v). rdf:type(?x,?u)
 * ------------------------------------------------------- rdf:type(?x,?v)
 * 
 */
public class TypePropagationRule extends AbstractRule {

  public TypePropagationRule() {
    super("Type Propagation");
  }

  @Override
  public void execute(RDFDatabinding databinding, RDFGraph graph, Statement st) {

    // Only type statements whose object is a URI node go on to the lookup; all others add nothing.
    if (st.getPredicate().equals("http://www.w3.org/1999/02/22-rdf-syntax-ns#type") && st.getObject() instanceof URIRefNode) {

      // Fills the shared scratch list, which the base class clears after this call.
      graph.queryStatement(st.getObject().about(), "http://www.w3.org/2000/01/rdf-schema#subClassOf", "*", tempResult);
      for (int i = 0; i < tempResult.size(); i++) {
        Statement t = (Statement) tempResult.get(i);
        RDFNode v = t.getObject();
        graph.createStatement(st.getSubject(), "http://www.w3.org/1999/02/22-rdf-syntax-ns#type", v, RDFGraph.STATEMENT_INFERED);

      }
    }
  }

}
