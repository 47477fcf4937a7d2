/*
 * Builds statements by hand on a bare RDFGraph. It checks their N-Triples style text and that
 * creating an identical triple again returns the existing object without adding an arc. It also
 * checks that one subject and predicate can index more statements than a short can count.
 */
package de.lantevo.rdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class RDFGraphTest {

	@Test
	public void printsAStatementBuiltByHandAndKeepsOneCopyOfIt() {
		RDFGraph graph = new RDFGraph();
		Statement stmt = graph.createStatement(graph.createURIRefNode("http://www.rdf-samples.example/rdf/Example2"),
				"http://purl.org/dc/elements/1.1/description", graph.createLiteral("Hello World.", null, "en"), 2);
		// Prints as subject, predicate and object with a language-tagged literal, ending in " .".
		assertEquals("<http://www.rdf-samples.example/rdf/Example2> <http://purl.org/dc/elements/1.1/description>"
				+ " \"Hello World.\"@en .", stmt.toString());

		// Same triple again with a different type argument. The first Statement object comes back,
		// the type read back is STATEMENT_ASSERTED, and there is still only one arc.
		Statement again = graph.createStatement(graph.createURIRefNode("http://www.rdf-samples.example/rdf/Example2"),
				"http://purl.org/dc/elements/1.1/description", graph.createLiteral("Hello World.", null, "en"), 4);
		assertSame(stmt, again);
		assertEquals(RDFGraph.STATEMENT_ASSERTED, graph.getStatementType(stmt));
		assertEquals(1, graph.arcs().size());
	}

	@Test
	public void indexesMoreThan32767StatementsOfOneSubjectAndPredicate() {
		RDFGraph graph = new RDFGraph();
		URIRefNode subject = graph.createURIRefNode("http://example.org/s");
		// 32769 statements is two more than 32767, the largest short; each has a different literal
		// object, so none are merged.
		for (int i = 0; i < 32769; i++) {
			graph.createStatement(subject, "http://example.org/p", graph.createLiteral(String.valueOf(i), null, null),
					RDFGraph.STATEMENT_ASSERTED);
		}
		// "*" matches any object, and queryStatement returns the number of matches.
		assertEquals(32769, graph.queryStatement("http://example.org/s", "http://example.org/p", "*", new ArrayList()));
	}

}
