/*
 * Keeps an RDF graph in three structures: nodes keyed by URI or generated id, statements mapped to
 * holders that record their type and how often they were created, and a subject-predicate index
 * for fast lookups. Nodes and statements are made through the create methods. These assign ids
 * from one counter, keep the statement map and the index in step, and notify registered listeners
 * once per distinct statement. Queries use plain string patterns in which "*" matches anything.
 */
package de.lantevo.rdf;

import de.lantevo.graph.Graph;
import de.lantevo.www.NamespaceContext;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Represents a collection of RDF statements and their resources. The RDF graph
 * keeps only one copy of resources with same URI.
 */
public class RDFGraph implements Graph, Serializable {

	private static final long serialVersionUID = 2918151624834976710L;

	/**
	 * Shared by nodes and statements: createID turns 0 into "ID1", and createStatement steps the
	 * counter back when the id it drew was not needed.
	 */
	private int idCounter = 0;
	private final NamespaceContext namespaceContext = new NamespaceContext(true);

	/**
	 * URI nodes are keyed by their URI; blank nodes and literals are keyed by their generated id.
	 */
	private final HashMap nodes = new HashMap();

	/**
	 * Statement type values, each a distinct bit.
	 */
	public static final int STATEMENT_AXIOM = 1;
	public static final int STATEMENT_ASSERTED = 2;
	public static final int STATEMENT_INFERED = 4;

	private List graphListeners = new ArrayList();

	/**
	 * One per distinct statement: it keeps the first stored instance, the type given when that
	 * statement was first created, and how many times it was created.
	 */
	private static class StatementHolder implements Serializable {

		private static final long serialVersionUID = 299013562420612358L;

		public StatementHolder(Statement statement) {
			this.statement = statement;
		}

		public final Statement statement;

		public int type;

		public int count = 1;

		public String toString() {
			return statement.getClass().getName() + "[type=" + type + ", count="
					+ count + "]";
		}
	}

	/**
	 * Maps each statement to its holder. Because BasicStatement equality ignores ids, a repeated
	 * triple finds the existing holder.
	 */
	private final HashMap statements = new HashMap();

	/**
	 * Holds the same statements as the map, looked up by the subject's about() and the predicate.
	 */
	private final SPIndex spIndex = new SPIndex(256);

	private final static String WILDCARD = "*";

	public void addGraphListener(GraphListener listener) {
		graphListeners.add(listener);
	}

	public void removeGraphListener(GraphListener listener) {
		graphListeners.remove(listener);
	}

	public RDFNode getNode(String id) {
		return (RDFNode) nodes.get(id);
	}

	public Collection nodes() {
		return nodes.values();
	}

	public Collection arcs() {
		return statements.keySet();
	}

	public NamespaceContext getNamespaceContext() {
		return namespaceContext;
	}

	/**
	 * Prints all statements, sorted, to standard output.
	 */
	public void dump() {
		dump(System.out, true);
	}

	/**
	 * Prints all statements, one per line, to the given stream.
	 */
	public void dump(OutputStream ostream, boolean sorted) {
		// The stream is flushed but not closed, so closing it stays with the caller.
		PrintWriter writer = new PrintWriter(ostream);
		// Sorting copies the statements into a TreeSet that orders them by their compareTo.
		Collection col = (sorted) ? new TreeSet(arcs()) : arcs();
		for (Iterator it = col.iterator(); it.hasNext();) {
			Statement st = (Statement) it.next();
			writer.println(st);
		}
		writer.flush();
	}

	/**
	 * Appends matches to result without clearing it and returns how many this call added. Only a
	 * pattern with a concrete subject and predicate and a wildcard object, such as (s, p, "*"),
	 * uses the index. Any other pattern, including one with a concrete object, scans every
	 * statement.
	 */
	public int queryStatement(String s, String p, String o, Collection result) {
		int count = 0;
		if (!WILDCARD.equals(s) && !WILDCARD.equals(p) && WILDCARD.equals(o)) {
			// The index is keyed by about(), so for a blank-node subject, s must be that node's
			// id.
			Statement[] matches = spIndex.get(s, p);
			if (matches != null) {
				for (int i = 0; i < matches.length; i++) {
					result.add(matches[i]);
				}
				count = matches.length;
			}
		} else {
			// slow O(n) search, index not applicable
			for (Iterator it = arcs().iterator(); it.hasNext();) {
				Statement st = (Statement) it.next();
				boolean match = matches(s, st.getSubject());
				match = match && matches(p, st.getPredicate());
				match = match && matches(o, st.getObject());
				if (match) {
					result.add(st);
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * URI nodes match on their URI, blank nodes on their id, and predicates as plain strings. A
	 * literal matches on its lexical string alone, whatever its datatype or language.
	 */
	private boolean matches(String wcStr, Object value) {
		if (WILDCARD.equals(wcStr)) {
			return true;
		} else if (value instanceof URIRefNode) {
			return ((URIRefNode) value).getURI().equals(wcStr);
		} else if (value instanceof Literal) {
			return ((Literal) value).getString().equals(wcStr);
		} else if (value instanceof BlankNode) {
			return ((BlankNode) value).id().equals(wcStr);
		} else if (value instanceof String) {
			return ((String) value).equals(wcStr);
		} else {
			return false;
		}
	}

	private String createID() {
		return "ID" + (++idCounter);
	}

	/**
	 * Throws RDFException when the statement was never created in this graph.
	 */
	public int getStatementType(Statement statement) {
		StatementHolder holder = getStatementHolder(statement);
		if (holder != null) {
			return holder.type;
		} else {
			throw new RDFException("Statement not found: " + statement);
		}
	}

	/**
	 * A triple that is already present is not stored again. The earlier instance is returned and
	 * its count rises, and it keeps its original type even if a different type is passed.
	 * Listeners hear only about new statements.
	 */
	public Statement createStatement(RDFNode s, String p, RDFNode o, int type) {
		// The id is drawn before the lookup because the statement must exist before it can be
		// searched for. If it proves to be a duplicate, the counter is stepped back so that the id
		// is reissued.
		Statement statement = new BasicStatement(s, p, o, createID());
		StatementHolder holder = getStatementHolder(statement);
		if (holder == null) {
			holder = new StatementHolder(statement);
			holder.type = type;
			statements.put(statement, holder);

			// Only new statements go into the index, so each triple appears there once.
			spIndex.add(statement);

			// fire event to listeners
			for (int i = 0; i < graphListeners.size(); i++) {
				((GraphListener) graphListeners.get(i)).statementCreated(this, statement);
			}
		} else {
			statement = holder.statement;
			idCounter--;
			holder.count++;
		}
		return statement;
	}

	private StatementHolder getStatementHolder(Statement statement) {
		return (StatementHolder) (statements.get(statement));
	}

	/**
	 * Returns the single node for a URI, creating it on first use. Throws RDFException if a node
	 * of another kind already sits under that key.
	 */
	public URIRefNode createURIRefNode(String uri) throws RDFException {
		RDFNode el = getNode(uri);
		if (el == null) {
			el = new URIRefNode(uri, createID());
			nodes.put(uri, el);
		}
		if (el instanceof URIRefNode) {
			return (URIRefNode) el;
		} else {
			throw new RDFException(
					"Element is contained by the graph but it is not a resource.");
		}
	}

	/**
	 * Each call makes a new, distinct blank node.
	 */
	public BlankNode createBlankNode() {
		BlankNode blankNode = new BlankNode(createID());
		nodes.put(blankNode.id(), blankNode);
		return blankNode;
	}

	/**
	 * Each call makes a new literal node, even for the same value, and stores it under its own id.
	 */
	public Literal createLiteral(String s, String datatype, String lang) {
		Literal l = new Literal(s, datatype, lang, createID());
		nodes.put(l.id(), l);
		return l;
	}

}
