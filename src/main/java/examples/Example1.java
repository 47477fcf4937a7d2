/*
 * Reads an RDF/XML document from a URL into an in-memory graph and prints it. The parser feeds the
 * builder, the builder fills the graph, and then dump prints the graph.
 */
package examples;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.serialize.GraphBuilder;
import de.lantevo.rdf.serialize.RDFXMLParser;

import java.io.IOException;
import java.net.URL;

/**
 * This example demonstrates how to parse an XML/RDF file
 * 
 */
public class Example1 {

  public static void main(String[] args) throws IOException {
    final RDFGraph g = new RDFGraph();
    final GraphBuilder b = new GraphBuilder(g);
    final RDFXMLParser p = new RDFXMLParser();
    final URL url = new URL("http://www.rdf-samples.example/rdf/example1.rdf");

    p.parse(b, url);

    g.dump();

  }

}
