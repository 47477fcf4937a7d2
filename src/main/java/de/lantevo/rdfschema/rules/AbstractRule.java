/*
 * Base for inference rules: execute fetches the graph from the databinding, runs the subclass rule
 * against it, then empties the shared scratch list even when the rule throws.
 */
package de.lantevo.rdfschema.rules;

import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;
import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.rdfschema.Rule;

import java.util.ArrayList;

public abstract class AbstractRule implements Rule {

	private final String name;
	
	/**
	 * Scratch list shared by every rule instance and subclass; it is emptied after each rule run.
	 */
	protected static ArrayList tempResult = new ArrayList();
	
	protected AbstractRule(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	public void execute(RDFDatabinding databinding, Statement st) {
		try {
			execute(databinding, databinding.getGraph(), st);
		} finally {
			tempResult.clear();
		}
	}
	
	protected abstract void execute(RDFDatabinding databinding, RDFGraph graph,
			Statement st);
	
}
