package de.lantevo.rdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RDFGraphTest {

	@Test
	public void printsAStatementBuiltByHandAndKeepsOneCopyOfIt() {
		RDFGraph graph = new RDFGraph();
		Statement stmt = graph.createStatement(graph.createURIRefNode("http://www.rdf-samples.example/rdf/Example2"),
				"http://purl.org/dc/elements/1.1/description", graph.createLiteral("Hello World.", null, "en"), 2);
		assertEquals("<http://www.rdf-samples.example/rdf/Example2> <http://purl.org/dc/elements/1.1/description>"
				+ " \"Hello World.\"@en .", stmt.toString());

		Statement again = graph.createStatement(graph.createURIRefNode("http://www.rdf-samples.example/rdf/Example2"),
				"http://purl.org/dc/elements/1.1/description", graph.createLiteral("Hello World.", null, "en"), 4);
		assertSame(stmt, again);
		assertEquals(RDFGraph.STATEMENT_ASSERTED, graph.getStatementType(stmt));
		assertEquals(1, graph.arcs().size());
	}

}
