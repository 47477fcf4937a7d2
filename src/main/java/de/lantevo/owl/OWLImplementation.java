/*
 * Sets up an RDF data binding for OWL. At construction it maps the OWL Ontology type to the
 * Ontology class, builds an inference engine over itself, loads the RDF Schema and OWL schemas as
 * axiom statements and then registers five inference rules. Later documents are added through
 * importOntology, and getOntologies reads back from the graph every subject typed as an Ontology.
 */
package de.lantevo.owl;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.InferenceEngine;
import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.rdfschema.RDFSchemaConstants;
import de.lantevo.rdfschema.Rule;
import de.lantevo.rdfschema.rules.PropertyPropagationRule;
import de.lantevo.rdfschema.rules.PropertyRule;
import de.lantevo.rdfschema.rules.ResourceRule;
import de.lantevo.rdfschema.rules.SubclassOfResourceRule;
import de.lantevo.rdfschema.rules.TypePropagationRule;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class OWLImplementation extends RDFDatabinding {

	private final InferenceEngine inferenceEngine;

	public OWLImplementation() {
		// getOntologies casts resources of this type to Ontology, so the mapping is registered
		// before anything is parsed.
		getTypeMapping().add(
				Ontology.URI,
				Ontology.class.getName());

		inferenceEngine = new InferenceEngine(this);
		try {
			initSchemas();
		} catch (IOException e) {
			throw new OWLException("Cannot import basic schemas: "
					+ e.getMessage());
		}

		addRule(new ResourceRule());
		addRule(new PropertyRule());
		addRule(new SubclassOfResourceRule());
		addRule(new TypePropagationRule());
		addRule(new PropertyPropagationRule());

	}

	private void initSchemas() throws IOException {
		// Both schemas are stored as STATEMENT_AXIOM, the RDF Schema first, so their statements
		// carry that type in the graph.
		parse(RDFSchemaConstants.SCHEMA_URL, RDFGraph.STATEMENT_AXIOM);
		parse(OWLConstants.SCHEMA_URL, RDFGraph.STATEMENT_AXIOM);
	}

	public void addRule(Rule rule) {
		inferenceEngine.addRule(rule);
	}

	public InferenceEngine getInferenceEngine() {
		return inferenceEngine;
	}

	/**
	 * Unlike initSchemas, this passes no statement type.
	 */
	public void importOntology(URL url) throws IOException {
		parse(url);
	}

	public Ontology[] getOntologies() {
		ArrayList matches = new ArrayList();
		// The object is fixed and the subject is a wildcard, so the graph cannot use its
		// subject-predicate index and scans every statement. Since matches starts empty, n equals
		// its size.
		int n = getGraph().queryStatement("*",
				"http://www.w3.org/1999/02/22-rdf-syntax-ns#type", Ontology.URI, matches);
		Ontology[] ontologies = new Ontology[n];
		for (int i = 0; i < n; i++) {
			// Each matched subject is looked up by its about() value, a URI or a blank-node id,
			// and cast to Ontology.
			ontologies[i] = (Ontology) getResource(((Statement) matches.get(i))
					.getSubject().about());
		}
		return ontologies;
	}
}
