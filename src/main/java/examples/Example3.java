/*
 * Reads an RDF/XML document from a URL into a graph. It then writes that graph to two local files,
 * once as RDF/XML and once as GML.
 */
package examples;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.serialize.GMLSerializer;
import de.lantevo.rdf.serialize.GraphBuilder;
import de.lantevo.rdf.serialize.RDFXMLParser;
import de.lantevo.rdf.serialize.RDFXMLSerializer;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class Example3 {

  public static void main(String[] args) throws IOException {
    final RDFGraph graph = new RDFGraph();
    final GraphBuilder builder = new GraphBuilder(graph);
    final RDFXMLParser parser = new RDFXMLParser();
    final URL url = new URL("http://www.rdf-samples.example/rdf/example1.rdf");
    // Parsing must finish before the serializers run, because both serializers read from the graph
    // that the builder fills.
    parser.parse(builder, url);
    final RDFXMLSerializer xmlSerializer = new RDFXMLSerializer();
    xmlSerializer.serialize(graph, new File("example3_output.rdf"));

    final GMLSerializer gmlSerializer = new GMLSerializer();
    gmlSerializer.serialize(graph, new File("example3_output.gml"));
  }
}
