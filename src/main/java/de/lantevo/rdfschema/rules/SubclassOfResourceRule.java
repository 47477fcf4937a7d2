/*
 * Infers x rdfs:subClassOf rdfs:Resource from a statement x rdf:type rdfs:Class; any other
 * statement adds nothing.
 */
package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;

/**
 * 
 * F5. Rule name: F5 Triple antecedent: rdf:type(?x, rdfs:Class)
 * Triple consequent: rdfs:subClassOf(?x, rdfs:Resource)
 * 
 */
public class SubclassOfResourceRule extends AbstractRule {

  public SubclassOfResourceRule() {
    super("Subclass of Resource");
  }

  @Override
  protected void execute(RDFDatabinding databinding, RDFGraph graph, Statement st) {
    // Both the predicate and the object's URI must match exactly, e.g. x rdf:type rdfs:Class
    // passes, x rdf:type rdf:Property does not.
    if (st.getPredicate().equals("http://www.w3.org/1999/02/22-rdf-syntax-ns#type")
        && st.getObject().about().equals("http://www.w3.org/2000/01/rdf-schema#Class")) {

      graph.createStatement(st.getSubject(), "http://www.w3.org/2000/01/rdf-schema#subClassOf", graph.createURIRefNode("http://www.w3.org/2000/01/rdf-schema#Resource"), RDFGraph.STATEMENT_INFERED);

    }
  }

}
