/*
 * Prints each statement it receives as a numbered line in N-Triples-like notation, then passes the
 * same call on to an optional next listener, so it can sit in front of another listener in a
 * chain. The constructors without a stream write to System.out.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.rdf.RDFException;

import java.io.PrintStream;

public class DebugRDFEventListener implements RDFEventListener {

    private final PrintStream ps;

    private final RDFEventListener nextListener;

    /**
     * Counts statements across calls and is incremented before printing, so the first line is
     * numbered 1.
     */
    private int counter = 0;

    public DebugRDFEventListener() {
        this(System.out, null);
    }

    public DebugRDFEventListener(RDFEventListener nextListener) {
        this(System.out, nextListener);
    }

    public DebugRDFEventListener(PrintStream ps, RDFEventListener nextListener) {
        this.ps = ps;
        this.nextListener = nextListener;
    }

    public void newStatement(String subject, int subjectType,
            String predicate, String object, int objectType, String datatype,
            String language) {
        counter ++;

        ps.print(counter);
        ps.print('\t');
        ps.print(toString(subject, subjectType, null, null));

        ps.print(' ');
        ps.print(toString(predicate, NODETYPE_URIREF, null, null));

        ps.print(' ');
        ps.print(toString(object, objectType, datatype, language));

        ps.println(" .");
        ps.flush();
        // A null next listener ends the chain. An unknown node type throws from toString after the
        // earlier terms were printed, so the next listener is then not called.
        if (nextListener != null) {
            nextListener.newStatement(subject, subjectType, predicate, object, objectType, datatype, language);
        }
    }

    private String toString(String value, int nodeType, String datatype, String language) {
        switch (nodeType) {
            case NODETYPE_BLANK_NODE:
                return "_:" + value;
            case NODETYPE_URIREF:
                return "<" + value + ">";
            case NODETYPE_LITERAL:
                return "\"" + value + "\"" + (language != null ? "@" + language : "") + (datatype != null ? "^^<" + datatype + ">" : "");
            default:
                throw new RDFException("Unknown node type: " + nodeType);
        }
    }

}
