/*
 * Callback for parsed statements; subject and object types are each one of the three NODETYPE
 * constants.
 */
package de.lantevo.rdf.serialize;

public interface RDFEventListener {
	
	public static final int NODETYPE_BLANK_NODE = 0;
	public static final int NODETYPE_URIREF = 1;
	public static final int NODETYPE_LITERAL = 2;

	public void newStatement(String subject, int subjectType,
			String predicate,
			String object, int objectType,
			String datatype, String language);
}
