/*
 * Creates an OWLImplementation, checks that its graph starts with axiom statements, and imports a
 * small class hierarchy from a temporary file. It then runs the inference engine and checks how
 * each statement is typed: axiom, asserted from the file, or inferred. The test also checks that
 * the imported ontology is listed by its URI.
 */
package de.lantevo.owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;

public class OWLImplementationTest {

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String RDFS = "http://www.w3.org/2000/01/rdf-schema#";
	private static final String EX = "http://example.org/onto#";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fails unless exactly one statement matches, naming the triple in the message, and returns
	 * the type the graph records for it.
	 */
	private static int type(RDFGraph graph, String s, String p, String o) {
		ArrayList result = new ArrayList();
		assertEquals(s + " " + p + " " + o, 1, graph.queryStatement(s, p, o, result));
		return graph.getStatementType((Statement) result.get(0));
	}

	@Test
	public void importsAnOntologyAndInfersWithTheFiveRules() throws Exception {
		OWLImplementation owl = new OWLImplementation();
		RDFGraph graph = owl.getGraph();
		// These axioms exist before anything is imported.
		assertEquals(RDFGraph.STATEMENT_AXIOM, type(graph, RDFS + "Class", RDF + "type", RDFS + "Class"));
		assertEquals(RDFGraph.STATEMENT_AXIOM, type(graph, "http://www.w3.org/2002/07/owl#Class", RDFS + "subClassOf",
				RDFS + "Class"));

		File file = folder.newFile("onto.rdf");
		Files.write(file.toPath(), ("<rdf:RDF xmlns:rdf=\"" + RDF + "\" xmlns:rdfs=\"" + RDFS + "\""
				+ " xmlns:owl=\"http://www.w3.org/2002/07/owl#\" xmlns:ex=\"" + EX + "\">\n"
				+ "<owl:Ontology rdf:about=\"http://example.org/onto\"/>\n"
				+ "<owl:Class rdf:about=\"" + EX + "Animal\"/>\n"
				+ "<owl:Class rdf:about=\"" + EX + "Dog\"><rdfs:subClassOf rdf:resource=\"" + EX + "Animal\"/></owl:Class>\n"
				+ "<owl:Class rdf:about=\"" + EX + "Puppy\"><rdfs:subClassOf rdf:resource=\"" + EX + "Dog\"/></owl:Class>\n"
				+ "<ex:Puppy rdf:about=\"" + EX + "rex\"/>\n"
				+ "</rdf:RDF>").getBytes("UTF-8"));
		// The file declares rex only as a Puppy, with Puppy a subclass of Dog and Dog a subclass
		// of Animal.
		owl.importOntology(file.toURI().toURL());
		assertEquals(RDFGraph.STATEMENT_ASSERTED, type(graph, EX + "rex", RDF + "type", EX + "Puppy"));

		owl.getInferenceEngine().inferAsMuchAsPossible();
		// Reaching Animal from Puppy takes two subclass steps, so inference has to chain its own
		// results.
		assertEquals(RDFGraph.STATEMENT_INFERED, type(graph, EX + "rex", RDF + "type", EX + "Animal"));

		Ontology[] ontologies = owl.getOntologies();
		ArrayList uris = new ArrayList();
		for (int i = 0; i < ontologies.length; i++) {
			// The owl:Ontology element's rdf:about is what about() returns for the imported
			// ontology.
			uris.add(ontologies[i].about());
		}
		assertTrue(uris.toString(), uris.contains("http://example.org/onto"));
	}

}
