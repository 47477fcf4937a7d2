package de.lantevo.rdf.serialize;

import de.lantevo.mobilexml.Attribute;
import de.lantevo.mobilexml.Element;
import de.lantevo.mobilexml.XMLException;
import de.lantevo.mobilexml.XMLReader;
import de.lantevo.mobilexml.XMLReaderEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads RDF/XML as given by the W3C RDF/XML Syntax Specification (2004) and reports each triple
 * to an RDFEventListener. Blank nodes without rdf:nodeID get labels that are unique for the life
 * of this parser and can never equal an rdf:nodeID.
 */
public class RDFXMLParser extends RDFParser implements XMLReaderEventListener {

	private static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	/**
	 * Local names of the RDF syntax terms, which are neither node nor property elements nor
	 * property attributes.
	 */
	private static final String SYNTAX_TERMS = " RDF ID about bagID parseType resource nodeID datatype aboutEach aboutEachPrefix ";

	// What an element is; the scope of the document itself is DOCUMENT.
	private static final int DOCUMENT = 0;
	private static final int RDF = 1;
	private static final int NODE = 2;
	private static final int PROPERTY = 3;
	private static final int LITERAL = 4;
	private static final int LITERAL_CONTENT = 5;
	private static final int COLLECTION = 6;

	private static final int BLANK = RDFEventListener.NODETYPE_BLANK_NODE;
	private static final int URIREF = RDFEventListener.NODETYPE_URIREF;

	/**
	 * The parser is passed twice: as the listener for the events, and to RDFXMLReader so that
	 * every scope it creates is an RDFScope of this parser.
	 */
	private final XMLReader xmlReader = new RDFXMLReader(this, this);

	private RDFEventListener listener;

	private int openElements;

	private int blankNodeCounter = 0;

	public void parse(RDFEventListener listener, InputStream in, String inputEncoding, String baseURI)
			throws IOException {
		this.listener = listener;
		// Reset for each call, so a count left by an earlier parse that threw does not carry over.
		this.openElements = 0;
		try {
			xmlReader.read(in, inputEncoding, baseURI);
			// The reader may return at the end of the input with elements still open; that is
			// reported here as an error.
			if (openElements > 0) {
				throw error("Unclosed element at the end of the document.");
			}
		} finally {
			// Cleared in finally, so the listener is not held after the parse, even when it
			// throws.
			this.listener = null;
		}
	}

	public void elementBegin(Element element, XMLReader.Scope s) throws XMLException {
		RDFScope scope = (RDFScope) s;
		RDFScope parent = (RDFScope) scope.getParent();
		String uri = element.getItemURI();
		// Counted for every element, including those inside a literal, because elementEnd
		// decrements for every element.
		openElements++;
		// An element's role follows from its parent's mode. A DOCUMENT parent that is not rdf:RDF
		// falls through to the node element case.
		switch (parent.mode) {
		case LITERAL:
		case LITERAL_CONTENT:
			// Every element below a Literal property is only written out as XML text and is never
			// read as RDF.
			scope.mode = LITERAL_CONTENT;
			writeStartTag(scope, element);
			break;
		case DOCUMENT:
			if ((RDF_NS + "RDF").equals(uri)) {
				scope.mode = RDF;
				break;
			}
			// A single node element may stand without rdf:RDF.
		case RDF:
		case PROPERTY:
		case COLLECTION:
			nodeElement(scope, parent, element, uri);
			break;
		// Only a NODE parent gets here, so its children are property elements.
		default:
			propertyElement(scope, parent, element, uri);
		}
	}

	public void text(String content, XMLReader.Scope s) throws XMLException {
		RDFScope scope = (RDFScope) s;
		// White space between elements is not text.
		if (scope.mode == LITERAL || scope.mode == LITERAL_CONTENT) {
			// Text inside a literal goes into the buffer of the nearest LITERAL scope, escaped as
			// element content, so quotes are kept.
			escape(literalOf(scope).text, content, false);
		} else if (scope.mode == PROPERTY) {
			// A property's text may come in several events, so it is gathered until elementEnd.
			scope.text.append(content);
		}
	}

	public void elementEnd(Element element, XMLReader.Scope s) throws XMLException {
		RDFScope scope = (RDFScope) s;
		openElements--;
		switch (scope.mode) {
		case LITERAL_CONTENT:
			literalOf(scope).text.append("</").append(element.getName()).append('>');
			break;
		case LITERAL:
			// An XML literal gets the XMLLiteral datatype and never a language.
			statement(scope, scope.text.toString(), RDFEventListener.NODETYPE_LITERAL, RDF_NS + "XMLLiteral", null);
			break;
		case COLLECTION:
			// An empty collection's object is rdf:nil. Otherwise the last list node is closed with
			// rdf:rest rdf:nil.
			if (scope.lastListNode == null) {
				statement(scope, RDF_NS + "nil", URIREF, null, null);
			} else {
				listener.newStatement(scope.lastListNode, BLANK, RDF_NS + "rest", RDF_NS + "nil", URIREF, null, null);
			}
			break;
		case PROPERTY:
			// objectDone means a node element or attributes already gave the object. Otherwise the
			// text, possibly empty, becomes the literal; it has a language only when it has no
			// datatype.
			if (!scope.objectDone) {
				statement(scope, scope.text.toString(), RDFEventListener.NODETYPE_LITERAL, scope.datatype,
						scope.datatype == null ? language(scope) : null);
			}
			break;
		default:
		}
	}

	private void nodeElement(RDFScope scope, RDFScope parent, Element element, String uri) throws XMLException {
		// SYNTAX_TERMS ends with a space, so the appended "li " keeps every name enclosed in
		// spaces.
		if (isRDF(uri, SYNTAX_TERMS + "li ")) {
			throw error("'" + element.getName() + "' is not allowed as a node element.");
		}
		scope.mode = NODE;
		Attribute[] attributes = scope.getAttributes();
		String about = rdfAttribute(attributes, "about");
		String id = rdfAttribute(attributes, "ID");
		scope.subjectType = URIREF;
		// rdf:about takes precedence over rdf:ID. With neither, the node is blank: its rdf:nodeID
		// or a new label.
		if (about != null) {
			scope.subject = scope.resolveURI(about);
		} else if (id != null) {
			scope.subject = idURI(scope, id);
		} else {
			scope.subjectType = BLANK;
			scope.subject = blankNode(rdfAttribute(attributes, "nodeID"));
		}

		// Inside a property the node is the property's object. objectDone stops the element's text
		// from being reported as a second object.
		if (parent.mode == PROPERTY) {
			parent.objectDone = true;
			statement(parent, scope.subject, scope.subjectType, null, null);
		} else if (parent.mode == COLLECTION) {
			// Each member gets a new list node. The first is the property's object, and each later
			// one hangs on the previous node's rdf:rest.
			String listNode = blankNode(null);
			if (parent.lastListNode == null) {
				statement(parent, listNode, BLANK, null, null);
			} else {
				listener.newStatement(parent.lastListNode, BLANK, RDF_NS + "rest", listNode, BLANK, null, null);
			}
			listener.newStatement(listNode, BLANK, RDF_NS + "first", scope.subject, scope.subjectType, null, null);
			parent.lastListNode = listNode;
		}

		// A typed node element: its element name becomes the node's rdf:type. rdf:Description adds
		// none.
		if (!(RDF_NS + "Description").equals(uri)) {
			listener.newStatement(scope.subject, scope.subjectType, RDF_NS + "type", uri, URIREF, null, null);
		}
		propertyAttributes(scope, scope.subject, scope.subjectType);
	}

	private void propertyElement(RDFScope scope, RDFScope parent, Element element, String uri) throws XMLException {
		if (isRDF(uri, SYNTAX_TERMS + "Description ")) {
			throw error("'" + element.getName() + "' is not allowed as a property element.");
		}
		scope.mode = PROPERTY;
		// The statement's subject is the node of the enclosing node element.
		scope.subject = parent.subject;
		scope.subjectType = parent.subjectType;
		// rdf:li is numbered within its node element.
		scope.predicate = (RDF_NS + "li").equals(uri) ? RDF_NS + "_" + (++parent.li) : uri;

		Attribute[] attributes = scope.getAttributes();
		String id = rdfAttribute(attributes, "ID");
		if (id != null) {
			// With rdf:ID the statement is reified under this URI; see statement.
			scope.reification = idURI(scope, id);
		}
		String datatype = rdfAttribute(attributes, "datatype");
		if (datatype != null) {
			scope.datatype = scope.resolveURI(datatype);
		}
		String resource = rdfAttribute(attributes, "resource");
		String nodeID = rdfAttribute(attributes, "nodeID");
		String parseType = rdfAttribute(attributes, "parseType");

		if (parseType == null) {
			boolean hasPropertyAttributes = false;
			for (int i = 0; i < attributes.length; i++) {
				hasPropertyAttributes |= isPropertyAttribute(attributes[i]);
			}
			// An empty element: the object is given by its attributes.
			if (resource != null || nodeID != null || hasPropertyAttributes) {
				// rdf:resource takes precedence over rdf:nodeID. With neither, the object is a new
				// blank node that carries the property attributes.
				String object = resource != null ? scope.resolveURI(resource) : blankNode(nodeID);
				int objectType = resource != null ? URIREF : BLANK;
				statement(scope, object, objectType, null, null);
				// Set so that elementEnd reports no literal for this element as well.
				scope.objectDone = true;
				// The property attributes describe the object, not the property's subject.
				propertyAttributes(scope, object, objectType);
			}
		} else if ("Resource".equals(parseType)) {
			// The new blank node is the object here, and then the subject of the child property
			// elements. The scope becomes NODE for that, so elementEnd reports nothing more.
			String node = blankNode(null);
			statement(scope, node, BLANK, null, null);
			scope.mode = NODE;
			scope.subject = node;
			scope.subjectType = BLANK;
		} else if ("Literal".equals(parseType)) {
			// Children become LITERAL_CONTENT and collect their XML in this scope's text.
			scope.mode = LITERAL;
		} else if ("Collection".equals(parseType)) {
			// Each child is a node element appended to the list; elementEnd ends the list.
			scope.mode = COLLECTION;
		} else {
			// Any other value is rejected.
			throw error("Unknown rdf:parseType '" + parseType + "'.");
		}
	}

	/**
	 * Reports the statement of a property element, and its reification if the element has an
	 * rdf:ID.
	 */
	private void statement(RDFScope property, String object, int objectType, String datatype, String language) {
		listener.newStatement(property.subject, property.subjectType, property.predicate, object, objectType,
				datatype, language);
		String r = property.reification;
		if (r != null) {
			// The four reification statements name the subject, predicate and object under the
			// rdf:ID URI.
			listener.newStatement(r, URIREF, RDF_NS + "type", RDF_NS + "Statement", URIREF, null, null);
			listener.newStatement(r, URIREF, RDF_NS + "subject", property.subject, property.subjectType, null, null);
			listener.newStatement(r, URIREF, RDF_NS + "predicate", property.predicate, URIREF, null, null);
			listener.newStatement(r, URIREF, RDF_NS + "object", object, objectType, datatype, language);
		}
	}

	/**
	 * Reports the property attributes of the scope's element as statements about the given node;
	 * rdf:type gives a URI object, the others literals in the scope's language.
	 */
	private void propertyAttributes(RDFScope scope, String node, int nodeType) {
		Attribute[] attributes = scope.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			Attribute attr = attributes[i];
			// Syntax terms and attributes without a namespace are skipped.
			if (isPropertyAttribute(attr)) {
				String predicate = attr.getItemURI();
				// The value of an rdf:type attribute is resolved as a URI; all others stay
				// literals.
				if ((RDF_NS + "type").equals(predicate)) {
					listener.newStatement(node, nodeType, predicate, scope.resolveURI(attr.getValue()), URIREF, null,
							null);
				} else {
					listener.newStatement(node, nodeType, predicate, attr.getValue(),
							RDFEventListener.NODETYPE_LITERAL, null, language(scope));
				}
			}
		}
	}

	private boolean isPropertyAttribute(Attribute attr) {
		return attr.hasNamespace() && !isRDF(attr.getItemURI(), SYNTAX_TERMS);
	}

	private static boolean isRDF(String uri, String localNames) {
		// Names are matched with a space on each side, so "ID" finds " ID " but not the end of "
		// nodeID ".
		return uri.startsWith(RDF_NS) && localNames.indexOf(" " + uri.substring(RDF_NS.length()) + " ") >= 0;
	}

	private static String rdfAttribute(Attribute[] attributes, String localName) {
		for (int i = 0; i < attributes.length; i++) {
			// Only attributes with a namespace are taken, and the first match wins.
			if (attributes[i].hasNamespace() && attributes[i].equals(localName, RDF_NS)) {
				return attributes[i].getValue();
			}
		}
		return null;
	}

	/**
	 * The URI of an rdf:ID: the base without its fragment, '#' and the ID.
	 */
	private static String idURI(RDFScope scope, String id) {
		// Without a base the result is "#" and the ID. For example, base "doc#top" and ID "a" give
		// "doc#a".
		String base = scope.getBase() == null ? "" : scope.getBase();
		int hash = base.indexOf('#');
		return (hash < 0 ? base : base.substring(0, hash)) + "#" + id;
	}

	/**
	 * Returns the rdf:nodeID if there is one, else a new label, which starts with a digit as no
	 * rdf:nodeID can.
	 */
	private String blankNode(String nodeID) {
		// The counter is not reset between parses, so labels run on: "1", "2", ... for the life of
		// the parser.
		return nodeID != null ? nodeID : String.valueOf(++blankNodeCounter);
	}

	private static String language(RDFScope scope) {
		String lang = scope.getLang();
		// An empty language is reported as no language, null.
		return "".equals(lang) ? null : lang;
	}

	private static RDFScope literalOf(RDFScope scope) {
		// Reached only in LITERAL or LITERAL_CONTENT mode, where a LITERAL scope is this scope or
		// one of its ancestors.
		while (scope.mode != LITERAL) {
			scope = (RDFScope) scope.getParent();
		}
		return scope;
	}

	/**
	 * Writes the start tag of an element inside an rdf:parseType="Literal" property, with the
	 * namespaces it declares.
	 */
	private static void writeStartTag(RDFScope scope, Element element) {
		StringBuffer buffer = literalOf(scope).text;
		buffer.append('<').append(element.getName());
		String defaultNamespace = scope.getDefaultNamespace();
		// xmlns is written only where the default namespace differs from the parent's, so it is
		// not repeated on every element.
		if (defaultNamespace != null && !defaultNamespace.equals(scope.getParent().getDefaultNamespace())) {
			buffer.append(" xmlns=\"");
			escape(buffer, defaultNamespace, true);
			buffer.append('"');
		}
		for (Iterator it = scope.getNamespaceMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry ns = (Map.Entry) it.next();
			buffer.append(" xmlns:").append(ns.getKey()).append("=\"");
			escape(buffer, (String) ns.getValue(), true);
			buffer.append('"');
		}
		Attribute[] attributes = scope.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			// Attributes are written with their prefixed names. Their values are escaped including
			// '"', since they are written in double quotes.
			buffer.append(' ').append(attributes[i].getName()).append("=\"");
			escape(buffer, attributes[i].getValue(), true);
			buffer.append('"');
		}
		buffer.append('>');
	}

	/**
	 * Each character is replaced on its own, so "&" can never be escaped twice. '"' is escaped in
	 * attribute values only.
	 */
	private static void escape(StringBuffer buffer, String s, boolean attribute) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') {
				buffer.append("&amp;");
			} else if (c == '<') {
				buffer.append("&lt;");
			} else if (c == '>') {
				buffer.append("&gt;");
			} else if (c == '"' && attribute) {
				buffer.append("&quot;");
			} else {
				buffer.append(c);
			}
		}
	}

	private RDFXMLException error(String message) {
		// The line number is the reader's position at the moment the error is made.
		return new RDFXMLException(message, xmlReader.getLineNumber());
	}

	/**
	 * XMLReader whose scopes are RDFScopes of the given parser.
	 */
	static class RDFXMLReader extends XMLReader {
		private final RDFXMLParser parser;

		RDFXMLReader(RDFXMLParser parser, XMLReaderEventListener listener) {
			super(listener);
			this.parser = parser;
		}

		protected Scope createScope(Scope parent) {
			// An inner-class instance, so each scope is bound to this parser.
			return parser.new RDFScope(parent);
		}
	}

	/**
	 * The RDF state of one element. XMLReader reuses scopes, so reset clears it all.
	 */
	class RDFScope extends XMLReader.Scope {

		/**
		 * One of DOCUMENT ... COLLECTION; decides how children and the end tag are handled.
		 */
		int mode;

		/**
		 * The node of a node element, or the subject of a property element's statement.
		 */
		String subject;
		int subjectType;
		String predicate;
		String datatype;

		/**
		 * The URI naming the statement of a property element with rdf:ID.
		 */
		String reification;
		/**
		 * Set once the property's object has been reported, so that elementEnd adds no text
		 * literal.
		 */
		boolean objectDone;

		/**
		 * The last rdf:li number given within this node element.
		 */
		int li;
		/**
		 * The list node of the last collection member; null while the collection is still empty.
		 */
		String lastListNode;

		/**
		 * The text of a property element, or the XML of an rdf:parseType="Literal" one.
		 */
		final StringBuffer text = new StringBuffer();

		RDFScope(XMLReader.Scope parent) {
			super(parent);
		}

		/**
		 * Resolves a same-document reference "#x" as rdf:ID="x" is resolved.
		 */
		public String resolveURI(String uri) {
			return uri.startsWith("#") ? idURI(this, uri.substring(1)) : super.resolveURI(uri);
		}

		protected void reset() {
			super.reset();
			mode = DOCUMENT;
			subject = null;
			subjectType = 0;
			predicate = null;
			datatype = null;
			reification = null;
			objectDone = false;
			li = 0;
			lastListNode = null;
			// The buffer is final and reused, so it is emptied, not replaced.
			text.setLength(0);
		}
	}

}
