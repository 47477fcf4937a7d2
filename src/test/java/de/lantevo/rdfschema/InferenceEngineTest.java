/*
 * Checks that inferAsMuchAsPossible stops after three passes even though its one rule adds a new
 * statement in every pass. The rule fires only on a marker statement and counts its firings in a
 * field.
 */
package de.lantevo.rdfschema;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;

public class InferenceEngineTest {

	/**
	 * Counts how often the rule met the marker. JUnit's new instance per test starts it at 0.
	 */
	private int created = 0;

	@Test
	public void stopsAfterThreePasses() {
		final RDFDatabinding binding = new RDFDatabinding();
		final RDFGraph graph = binding.getGraph();
		final Statement marker = graph.createStatement(graph.createURIRefNode("http://example.org/m"),
				"http://example.org/p", graph.createURIRefNode("http://example.org/o"), RDFGraph.STATEMENT_ASSERTED);
		InferenceEngine engine = new InferenceEngine(binding);
		// Adds one new statement in each pass, when the pass reaches the marker.
		engine.addRule(new Rule() {
			public void execute(RDFDatabinding b, Statement statement) {
				// Compared by identity, so only the original marker fires. Each added statement
				// has a new object URI (o1, o2, o3) and is never the marker.
				if (statement == marker) {
					created++;
					graph.createStatement(marker.getSubject(), "http://example.org/p",
							graph.createURIRefNode("http://example.org/o" + created), RDFGraph.STATEMENT_INFERED);
				}
			}

			public String getName() {
				return "marker";
			}
		});
		engine.inferAsMuchAsPossible();
		assertEquals(3, created);
		// Four arcs: the marker plus one inferred statement from each of the three passes.
		assertEquals(4, graph.arcs().size());
	}

}
