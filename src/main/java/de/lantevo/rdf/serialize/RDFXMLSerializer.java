/*
 * Writes an RDF graph as RDF/XML in ASCII. A DOCTYPE declares one entity per namespace prefix, the
 * root element binds the prefixes through those entities, and statements are written in sorted
 * order as rdf:Description elements with one child per predicate. The per-call state (namespace
 * context, temporary prefixes and writer) lives in fields that serialize sets and clears, and the
 * helper methods read it. An instance therefore must not serialize two graphs at once.
 */
package de.lantevo.rdf.serialize;

import de.lantevo.rdf.BlankNode;
import de.lantevo.rdf.Literal;
import de.lantevo.rdf.RDFGraph;
import de.lantevo.rdf.RDFNode;
import de.lantevo.rdf.Statement;
import de.lantevo.rdf.URIRefNode;
import de.lantevo.www.NamespaceContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public class RDFXMLSerializer extends RDFSerializer {

	private static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	
	private NamespaceContext nsc;
	/**
	 * Prefixes created during the statement loop for predicates that had no known prefix. They are
	 * not declared on the root element, so each child element that uses one declares it inline.
	 */
	private TreeSet tempPrefixes;
	private PrintWriter pw;
	/**
	 * Reused by xmlString; each call clears it and returns a String before the next call.
	 */
	private final StringBuffer buffer = new StringBuffer();

	public void serialize(RDFGraph graph, OutputStream out) throws IOException {

		// Prefixes defined later go into the context returned by copy(), and qname and toShortForm
		// read this field.
		this.nsc = graph.getNamespaceContext().copy();
		tempPrefixes = new TreeSet();
		
		pw = new PrintWriter(out);
		pw.println("<?xml version=\"1.0\" encoding=\"US-ASCII\"?>");
		pw.print("<!-- created ");
		pw.print(new Date());
		pw.println("-->");
		pw.print("<!DOCTYPE ");
		pw.print(qname("RDF", RDF_NS));
		pw.println(" [");
		for (Iterator it = nsc.getPrefixes(); it.hasNext();) {
			final String prefix = (String) it.next();
			if (!"".equals(prefix)) {
				final String namespace = nsc.getNamespaceURI(prefix);
				pw.print("\t<!ENTITY ");
				pw.print(prefix);
				pw.print(" \"");
				pw.print(namespace);
				pw.println("\">");
			}
		}
		pw.println("]>");
		pw.print("<");
		pw.println(qname("RDF", RDF_NS));
		for (Iterator it = nsc.getPrefixes(); it.hasNext();) {
			final String prefix = (String) it.next();
			if (!"".equals(prefix)) {
				pw.print("\txmlns:");
				pw.print(prefix);
				// The attribute value references the entity of the same name declared in the
				// DOCTYPE above.
				pw.print("=\"&");
				pw.print(prefix);
				pw.println(";\"");
			} else {
				pw.print("\txmlns=\"");
				pw.print(nsc.getNamespaceURI(prefix));
				pw.println("\"");
			}
		}
		pw.println("\t>");
		
		RDFNode oldSubjekt = null;

		// A new Description is opened whenever the subject differs from the previous statement's
		// subject. A subject therefore gets a single element only where its statements are
		// adjacent in the TreeSet order.
		for (Iterator it = new TreeSet(graph.arcs()).iterator(); it.hasNext();) {

			final Statement s = (Statement) it.next();
			final RDFNode subjekt = s.getSubject();
			final String predicate = s.getPredicate();
			final RDFNode object = s.getObject();

			if (oldSubjekt == null || !subjekt.equals(oldSubjekt)) {
				if (oldSubjekt != null) {
					pw.print("\t</");
					pw.print(qname("Description", RDF_NS));
					pw.println(">");
				}
				pw.println();
				pw.print("\t<");
				pw.print(qname("Description", RDF_NS));
				if (subjekt instanceof URIRefNode) {
					final URIRefNode subjekt_uri = (URIRefNode) subjekt;
					printAttribute("about", RDF_NS, subjekt_uri.getURI());
				}
				if (subjekt instanceof BlankNode) {
					printAttribute("nodeID", RDF_NS, subjekt.id());
				}
				pw.println(">");
			}

			pw.print("\t\t<");
			final String p = toShortForm(predicate);
			pw.print(p);
			// A predicate in the default namespace has no prefix.
			final String ppfx = p.substring(0, Math.max(p.indexOf(':'), 0));
			if (tempPrefixes.contains(ppfx)) {
				pw.print(" xmlns:");
				pw.print(ppfx);
				pw.print("=\"");
				pw.print(nsc.getNamespaceURI(ppfx));
				pw.print("\"");
			}
			if (object instanceof Literal) {
				final Literal l = (Literal) object;
				if (l.getDatatype() != null) {
					printAttribute("datatype", RDF_NS, l.getDatatype());
				}
				if (l.getLanguage() != null) {
					pw.print(" xml:lang=\"");
					pw.print(l.getLanguage());
					pw.print("\"");
				}
				pw.print(">");

				pw.print(xmlString(l.getString()));

				pw.print("</");
				pw.print(toShortForm(predicate));
				pw.println(">");
			} else if (object instanceof URIRefNode) {
				printAttribute("resource", RDF_NS, ((URIRefNode) object).getURI());
				pw.println("/>");
			} else if (object instanceof BlankNode) {
				printAttribute("nodeID", RDF_NS, object.id());
				pw.println("/>");
			}
			oldSubjekt = subjekt;
		}

		if (oldSubjekt != null) {
			pw.print("\t</");
			pw.print(qname("Description", RDF_NS));
			pw.println(">");
		}
		pw.print("</");
		pw.print(qname("RDF", RDF_NS));
		pw.println(">");
		pw.flush();
		
		// Clears the per-call state; qname and toShortForm only work while serialize is running.
		this.pw = null;
		this.nsc = null;
		this.tempPrefixes = null;
	}

	private void printAttribute(String name, String namespace, String value) {
		pw.print(" ");
		pw.print(qname(name, namespace));
		pw.print("=\"");
		pw.print(xmlString(value));
		pw.print("\"");
	}
	
	private String xmlString(String s) {
		buffer.setLength(0);
		for (int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			
			// Both 127 and all non-ASCII chars are written as numeric references, for example é
			// becomes &#233;.
			if (c < 127) {
				switch (c) {
				case '>':
					buffer.append("&gt;");
					break;
				case '<':
					buffer.append("&lt;");
					break;
				case '&':
					buffer.append("&amp;");
					break;
				case '\'':
					buffer.append("&apos;");
					break;
				case '"':
					buffer.append("&quot;");
					break;
				default:
					buffer.append(c);
					break;
				}
			} else {
				buffer.append("&#");
				// A surrogate pair is written as one reference to its code point.
				int code = s.codePointAt(i);
				buffer.append(code);
				buffer.append(';');
				i += Character.charCount(code) - 1;
			}
		}

		return buffer.toString();
	}
	
	private String qname(String localname, String namespace) {
		return nsc.createQName(localname, namespace);
	}
	
	private String toShortForm(String uri) {
		String result = nsc.toShortForm(uri);
		// Only when toShortForm returns the very same string object is the URI treated as
		// unprefixed. A prefix from createAndDefineNamespacePrefix is then recorded as temporary,
		// and the short form is computed again.
		if (uri == result) {
			String prefix = nsc.createAndDefineNamespacePrefix(uri);
			tempPrefixes.add(prefix);
			result = nsc.toShortForm(uri);
		}
		// The default namespace's short form ":name" is written as the bare element name.
		return result.startsWith(":") ? result.substring(1) : result;
	}
	
}
