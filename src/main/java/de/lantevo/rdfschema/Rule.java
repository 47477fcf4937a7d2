package de.lantevo.rdfschema;

import de.lantevo.rdf.Statement;

public interface Rule {


    /**
     * Executes this rule on a statement.
     * Rule must be generic: It must just tell whether
     * it can be applied to a statement, but not about the result.
     * @param statement to apply this rule on.
     */
    public void execute(RDFDatabinding binding, Statement statement);


    /**
     * Identifies the rule; nothing in this engine reads it.
     */
    public String getName();

}
