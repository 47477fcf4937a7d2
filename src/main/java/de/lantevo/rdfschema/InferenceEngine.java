/*
 * Applies registered rules again and again to a snapshot of the graph's statements.
 * inferAsMuchAsPossible copies the current arcs into statements and registers itself as graph
 * listener, so statements that rules create are appended to the same list and counted. It then
 * runs every rule on every statement; a pass that adds nothing ends the run, and at most three
 * passes run. statementCreated relies on the list, which exists only during that call.
 */
package de.lantevo.rdfschema;

import de.lantevo.rdf.GraphListener;
import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;

import java.util.ArrayList;
import java.util.Iterator;

public class InferenceEngine implements GraphListener {

	
	private final RDFDatabinding databinding;

	private java.util.List rules = new ArrayList();

	private int newStatements = 0;

	private ArrayList statements;

	private Rule currentRule;

	
	public InferenceEngine(RDFDatabinding databinding) {
		this.databinding = databinding;
	}

	
	public void addRule(Rule rule) {
		this.rules.add(rule);
	}

	public void statementCreated(RDFGraph graph, Statement statement) {
		this.statements.add(statement);
		newStatements++;
	}
	
	
	public void inferAsMuchAsPossible() {
		// TODO handle concurrent updates to inferenceengine??
		long startTime = System.currentTimeMillis();
		this.newStatements = 0;
		
		final int maxLoops = 3;
		int loop = 0;
		
		try {
			
			/*
			 * Register this engine as listener of the graph.
			 */
			this.databinding.getGraph().addGraphListener(this);
			
			/*
			 * Create a copy of the current graph to avoid
			 * "concurrent update" output.
			 */
			this.statements = new ArrayList((int) (1.1 * this.databinding.getGraph().arcs().size()));
			
			for (Iterator it = this.databinding.getGraph().arcs().iterator(); it.hasNext(); ) {		
					this.statements.add(it.next());
			}
			
			for ( ; loop < maxLoops; loop++) {
				// The size is read on each iteration, so statements that rules append during this
				// pass are processed in the same pass.
				for (int i = 0; i < this.statements.size(); i++) {
					Statement stmt = (Statement) this.statements.get(i);	
						
					for (int j = 0; j < this.rules.size(); j++) {
						this.currentRule = (Rule) this.rules.get(j);
						currentRule.execute(this.databinding, stmt);
					}
				}
				if (this.newStatements != 0) {
					this.newStatements = 0;
				} else {
					break;
				}
			}


			
		} finally {
			this.databinding.getGraph().removeGraphListener(this);
			this.statements.clear();
			this.statements = null;
		}
		
		System.out.println("Done with " + loop + " iterations in " + (System.currentTimeMillis() - startTime) + "ms.");
	}
}
