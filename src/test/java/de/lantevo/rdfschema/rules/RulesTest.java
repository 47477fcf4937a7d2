/*
 * Tests each RDFS inference rule on its own: statements are added to the binding's graph as
 * asserted, a rule runs on one trigger statement, and the statements it added are compared as
 * text. run finds them by diffing the graph's arcs before and after, and requires every new one to
 * be marked inferred. The graph persists through the single test method, so the subClassOf and
 * subPropertyOf statements added along the way are what the later rules read.
 */
package de.lantevo.rdfschema.rules;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.rdfschema.Rule;

public class RulesTest {

	private static final String TYPE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
	private static final String RDFS = "http://www.w3.org/2000/01/rdf-schema#";
	private static final String EX = "http://example.org/";

	private final RDFDatabinding binding = new RDFDatabinding();
	private final RDFGraph graph = binding.getGraph();

	private Statement add(RDFNode s, String p, String o) {
		return graph.createStatement(s, p, graph.createURIRefNode(o), RDFGraph.STATEMENT_ASSERTED);
	}

	private Statement add(String s, String p, String o) {
		return add(graph.createURIRefNode(s), p, o);
	}

	/**
	 * Runs the rule on the statement and returns what it added, one statement a line.
	 */
	private String run(Rule rule, Statement st) {
		// Both snapshots are copied into lists, so removeAll leaves exactly the statements that
		// execute added.
		ArrayList before = new ArrayList(graph.arcs());
		rule.execute(binding, st);
		StringBuffer added = new StringBuffer();
		ArrayList after = new ArrayList(graph.arcs());
		after.removeAll(before);
		for (int i = 0; i < after.size(); i++) {
			assertEquals(RDFGraph.STATEMENT_INFERED, graph.getStatementType((Statement) after.get(i)));
			added.append(after.get(i)).append('\n');
		}
		// Shortens the output: the example namespace is dropped, RDFS becomes "rdfs:" and rdf:type
		// becomes "type", while other rdf URIs such as Property stay in full.
		return added.toString().replace(EX, "").replace(RDFS, "rdfs:").replace(TYPE, "type");
	}

	@Test
	public void eachRuleAddsItsConsequent() {
		Statement plain = add(EX + "x", EX + "p", EX + "y");
		Statement blank = add(graph.createBlankNode(), EX + "p", EX + "y");
		assertEquals("<x> <type> <rdfs:Resource> .\n", run(new ResourceRule(), plain));
		// A blank-node subject gets no rdfs:Resource typing.
		assertEquals("", run(new ResourceRule(), blank));
		assertEquals("<p> <type> <http://www.w3.org/1999/02/22-rdf-syntax-ns#Property> .\n",
				run(new PropertyRule(), plain));

		Statement classType = add(EX + "C", TYPE, RDFS + "Class");
		// SubclassOfResourceRule fires only on a statement typing something as rdfs:Class, so the
		// plain statement adds nothing.
		assertEquals("<C> <rdfs:subClassOf> <rdfs:Resource> .\n", run(new SubclassOfResourceRule(), classType));
		assertEquals("", run(new SubclassOfResourceRule(), plain));

		add(EX + "C", RDFS + "subClassOf", EX + "D");
		// With C subClassOf D already in the graph, typing x as C infers x type D.
		assertEquals("<x> <type> <D> .\n", run(new TypePropagationRule(), add(EX + "x", TYPE, EX + "C")));
		assertEquals("", run(new TypePropagationRule(), plain));

		add(EX + "p", RDFS + "subPropertyOf", EX + "q");
		// With p subPropertyOf q present, x p y infers x q y.
		assertEquals("<x> <q> <y> .\n", run(new PropertyPropagationRule(), plain));
	}

}
