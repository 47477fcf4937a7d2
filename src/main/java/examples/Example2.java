package examples;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;

/**
 * This example demonstrates how to manually build a simple graph
 * 
 */
public class Example2 {

  public static void main(String[] args) {
    final RDFGraph graph = new RDFGraph();
    // Subject and object are nodes created by the same graph; the predicate is given as a URI
    // string.
    final Statement stmt = graph.createStatement(graph.createURIRefNode("http://www.rdf-samples.example/rdf/Example2"),// subject is "http://www.rdf-samples.example/rdf/Example2"
        "http://purl.org/dc/elements/1.1/description", // predicate is "http://purl.org/dc/elements/1.1/description"
        graph.createLiteral("Hello World.", null, "en"),// object is the literal "Hello World" in English
        RDFGraph.STATEMENT_ASSERTED
        );

    System.out.println(stmt);

  }

}
