/*
 * Writes an RDF graph as a directed GML graph. It writes one node block per graph node, with a
 * label and a box sized from the label's width in a 12-point Dialog font. It then writes one edge
 * block per statement, labelled with the predicate's short form and coloured by statement type.
 * Node and edge ids both come from getId, so edge sources and targets match the node ids.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.graph.Node;
import de.lantevo.rdf.BlankNode;
import de.lantevo.rdf.Literal;
import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.Statement;
import de.lantevo.rdf.StringUtil;
import de.lantevo.rdf.URIRefNode;
import de.lantevo.www.NamespaceContext;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;

public class GMLSerializer extends RDFSerializer {

    /**
     * When false, blank nodes get an empty label.
     */
    private boolean showBlankNodeIds = true;

    public boolean isShowBlankNodeIds() {
        return showBlankNodeIds;
    }

    public void setShowBlankNodeIds(boolean showBlankNodeIds) {
        this.showBlankNodeIds = showBlankNodeIds;
    }

    public void serialize(RDFGraph graph, OutputStream out) throws IOException {
        // A 1x1 image of the default screen device gives a graphics context in which text can be
        // measured; getDefaultScreenDevice throws HeadlessException when no display is available.
        BufferedImage bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(1, 1);
        Font font = new Font("Dialog", Font.PLAIN, 12);
        FontMetrics fm = bi.createGraphics().getFontMetrics(font);
        int h = fm.getHeight();
        NamespaceContext nsc = graph.getNamespaceContext();

        // The writer is flushed but not closed, so the caller keeps ownership of the stream.
        PrintWriter pw = new PrintWriter(out);
        pw.println("graph [");
        pw.println("comment \"Exported by " + this.getClass().getName() + " on " + (new Date()) + "\"");
        pw.println("directed 1");

        Iterator it;
        for (it = graph.nodes().iterator(); it.hasNext(); ) {
            Node node = (Node)it.next();

            // The three type checks are independent. A node of none of these types keeps an empty
            // label and gets no size or shape lines.
            String label = "";
            if (node instanceof BlankNode) {
                label = showBlankNodeIds ? node.label() : "";
            }
            if (node instanceof URIRefNode) {
                String uri = ((URIRefNode)node).getURI();
                label = nsc.toShortForm(uri);
            }
            if (node instanceof Literal) {
                Literal lit = (Literal)node;
                String dt = lit.getDatatype();
                String lang = lit.getLanguage();
                // Example: string hi with language en and a datatype whose short form is
                // xsd:string gives 'hi'@en^^xsd:string.
                label = (  "'"
                         + StringUtil.normalizeSpace(lit.getString())
                         + "'"
                         + (lang != null ? "@" + lang : "")
                         + (dt != null ? "^^" + nsc.toShortForm(dt) : "")
                        );
            }

            pw.println("node [");
            pw.println("id " + getId(node));
            // A GML string cannot hold '"', which is written as &quot;.
            pw.println("label \"" + label.replace("\"", "&quot;") + "\"");

            pw.println("graphics [");

            // Width is padded per shape. For a label 40 pixels wide and a font height of 15, a URI
            // or blank-node oval gets w 56 and h 23, and a literal rectangle gets w 48 and h 19.
            int w = fm.stringWidth(label);

            if (node instanceof URIRefNode) {
                pw.println("w " + (w + 16));
                pw.println("h " + (h + 8));
                pw.println("type \"oval\"");
                pw.println("fill \"#CCCCFF\"");
            }
            if (node instanceof BlankNode) {
                pw.println("w " + (w + 16));
                pw.println("h " + (h + 8));
                pw.println("type \"oval\"");
                pw.println("fill \"#FFFFFF\"");
            }
            if (node instanceof Literal) {
                pw.println("w " + (w + 8));
                pw.println("h " + (h + 4));
                pw.println("type \"rectangle\"");
                pw.println("fill \"#FFFF88\"");
            }

            pw.println("outline \"#000000\"");
            pw.println("]");

            pw.println("]");
        }

        for (it = graph.arcs().iterator(); it.hasNext(); ) {
            Statement statement = (Statement)it.next();

            // Statements without the inferred or axiom bit stay black.
            String farbe = "000000";
            int statementType = graph.getStatementType(statement);
            // The axiom bit is tested after the inferred bit, so a statement with both bits set is
            // drawn in FFAAAA.
            if ((statementType & RDFGraph.STATEMENT_INFERED) == RDFGraph.STATEMENT_INFERED) {
                farbe = "5555FF";
            }
            if ((statementType & RDFGraph.STATEMENT_AXIOM) == RDFGraph.STATEMENT_AXIOM) {
                farbe = "FFAAAA";
            }

            pw.println("edge [");
            pw.println("label \"" + nsc.toShortForm(statement.getPredicate()) + "\"");
            pw.println("source " + getId(statement.getSubject()));
            pw.println("target " + getId(statement.getObject()));

            pw.println("graphics [");
            pw.println("arrow \"last\"");

            pw.print("fill \"#");
            pw.print(farbe);
            pw.println("\"");
            pw.println("]");
            pw.println("]");
        }
        pw.println("]");
        pw.flush();

    }

    /**
     * Drops the first two characters of the node id; node blocks and edge blocks both use it, so
     * their ids agree.
     */
    private String getId(Node node) {
        return node.id().substring(2);
    }
}
