/*
 * Adds namespace and xml:* attribute handling on top of XMLParser by acting as its listener and
 * forwarding richer events to an XMLReaderEventListener. Each start tag pushes a Scope that
 * records the element, its visible attributes, its namespace bindings and xml:id/base/lang/space.
 * Getters that find a null value walk up the parent chain to the nearest ancestor that set one.
 * read pushes a root scope holding the base URI and an empty default namespace, then runs the
 * parser. Each end tag is checked against the top scope before that scope is popped and cleared
 * for reuse.
 */
package de.lantevo.mobilexml;

import de.lantevo.www.URIUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An event-driven and namespace-aware XML reader based on 
 * the XMLParser.
 */
public class XMLReader implements XMLParserEventListener  {
	private final XMLParser parser;
	private final XMLReaderEventListener listener;
	private final ScopeStack stack = new ScopeStack();
	private final ArrayList visibleAttributes = new ArrayList();

	/**
	 * Creates a new instance of XMLReader.
	 * @param listener
	 */
	public XMLReader(XMLReaderEventListener listener) {
		// The parser reports to this reader, which turns its raw events into Scope-based ones.
		this.parser = new XMLParser(this); 
		this.listener = listener;
	}
	
	/**
	 * Stops parsing.
	 */
	public void stop() {
		parser.stop();
	}


	public int getLineNumber() {
		return parser.getLineNumber();
	}
	
	/**
	 * Call this to clear internal buffers. 
	 */
	public void reset() {
		// Drops every pooled scope, not only the active ones.
		stack.reset();
	}
	
	/**
	 * Reads a XML document.
	 * @param in
	 * @param encoding
	 * @throws IOException
	 * @throws XMLException
	 */
	public void read(InputStream in, String encoding, String baseURI) throws IOException, XMLException {
		try {
			reset();
			// The root scope has no element and serves as the parent of the document element. Its
			// default namespace "" is non-null, so unprefixed names without a declaration resolve
			// to "" rather than null.
			Scope s = stack.push();
			s.defaultNamespace  = "";
			s.base = baseURI;
			parser.parse(in, encoding);
		} finally {
			// Runs even on failure, so no scopes carry over into the next read.
			reset();
		}
	}

	public boolean isIgnoreEmptyText() {
		return parser.isIgnoreEmptyText();
	}

	public void setIgnoreEmptyText(boolean ignoreEmptyText) {
		parser.setIgnoreEmptyText(ignoreEmptyText);
	}

	
	
	public void elementBegin(Element element, List attributes) throws XMLException {
		// Marks the enclosing scope as containing elements before the child scope is pushed.
		stack.peek().content |= Scope.CONTENT_ELEMENTS;
		
		// setup scope
		Scope s = stack.push();
		
		// extract predefined attributes and namespace definitions
		visibleAttributes.clear();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attr = (Attribute) attributes.get(i);
			String name = attr.name;
			String value = attr.value;
			// Every attribute whose name starts with "xml" is kept out of the visible attributes.
			// "xmlns" binds the default namespace and "xmlns:a" binds prefix "a". All attributes
			// are scanned before any name is resolved, so an element can use a prefix declared on
			// its own tag.
			if (name.startsWith("xml")) {
				if (name.startsWith("xmlns")) {
					String prefix = "";
					int marker = name.indexOf(':');
					if (marker > 0) {
						prefix  = name.substring(marker+1);
					}
					s.defineNamespace(prefix, value);
				} 
				if ("xml:id".equals(name)) {
					s.id  = value;
				} 
				else if ("xml:base".equals(name)) {
					// xml:base is resolved against the parent's effective base rather than the raw
					// attribute.
					s.base = URIUtil.resolve(value, s.parent.getBase());
				} 
				else if ("xml:lang".equals(name)) {
					s.lang  = value;
				} 
				else if ("xml:space".equals(name)) {
					if (Scope.SPACE_PRESERVE.equals(value)) {
						s.space  = Scope.SPACE_PRESERVE;
					}
					else if (Scope.SPACE_DEFAULT.equals(value)) {
						s.space  = Scope.SPACE_DEFAULT;
					} else {
						throw new XMLException("Unsupported xml:space attibute value: '" + value + "'.", getLineNumber());
					}
				}
			}
			else {
				visibleAttributes.add(attr);
			}
		}
		
		// setup element and attributes
		s.element = element;
		int marker = element.name.indexOf(':');
		if (marker > 0) {
			element.localName = element.name.substring(marker + 1);
			element.namespacePrefix = element.name.substring(0, marker);
		} else {
			element.localName = element.name;
			element.namespacePrefix = "";
		}
		// An undeclared prefix yields null through the inherited lookup.
		element.namespaceURI = s.getNamespace(element.namespacePrefix);
		
		s.attributes = new Attribute[visibleAttributes.size()];
		for (int i = 0; i < visibleAttributes.size(); i++) {
			Attribute attr = (Attribute) visibleAttributes.get(i);
			marker = attr.name.indexOf(':');
			// An unprefixed attribute gets a null namespace, unlike an unprefixed element, which
			// takes the default namespace.
			if (marker > 0) {
				attr.localName = attr.name.substring(marker + 1);
				attr.namespacePrefix = attr.name.substring(0, marker);
				attr.namespaceURI = s.getNamespace(attr.namespacePrefix);
			} else {
				attr.localName = attr.name;
				attr.namespacePrefix = null;
				attr.namespaceURI = null;
			}			
			s.attributes[i] = attr;
		}
		
		// event
		listener.elementBegin(s.element, s);
	}

	public void elementEnd(String s) throws XMLException {		
		Scope current = stack.peek();
		// Compares the full qualified names; on a mismatch it throws, naming the element still
		// open. The listener is called before pop resets the scope, so it sees the scope fully
		// filled.
		if (current.element.getName().equals(s)) {
			listener.elementEnd(current.element, current);
			stack.pop();
		} else {
			throw new XMLException(
				"Missing end tag for element '" + current.element.getName() + "'.", getLineNumber());
		}
	}

	public void text(String content) throws XMLException {
		// TODO: use xml:space of current scope rather than parser setting?
		listener.text(content, stack.peek());
		// Flags are OR-ed, so a scope that gets both elements and text ends with CONTENT_MIXED (1
		// | 2 = 3).
		stack.peek().content |= Scope.CONTENT_TEXT;
	}


	protected Scope createScope(Scope parent) {
		return new Scope(parent);
	}
	
	// scope stack
	private class ScopeStack {
		
		/**
		 * Indexed by depth and kept as a pool; entries at or above sp have been reset and wait for
		 * reuse.
		 */
		private ArrayList scopes = new ArrayList();
		/**
		 * Number of active scopes; the top scope is at index sp - 1.
		 */
		private int sp;
				
		/**
		 * Reuses the pooled scope at index sp - 1 when one exists, otherwise creates one whose
		 * parent sits at index sp - 2. Because a slot's index fixes its depth, a reused scope
		 * keeps the correct parent; for example, the first two pushes create indices 0 and 1, and
		 * 1's parent is 0.
		 */
		public Scope push() {
			sp++;
			if (sp > scopes.size()) {
				Scope parent = null;
				if (sp > 1) {
					parent = (Scope) scopes.get(sp - 2);
				}
				scopes.add(createScope(parent));
			}
			return peek();
		}
		
		public void pop() {
			// Popping an empty stack does nothing.
			Scope s = peek();
			if (s != null) {
				s.reset();
				sp--;
			}
		}
		
		public Scope peek() {
			if (sp > 0) {
				return (Scope) scopes.get(sp - 1);
			} else {
				return null;
			}
		}
		
		public void reset() {
			sp = 0;
			scopes.clear();			
		}
	}		
	
	///////////
	// Scope //
	///////////
	
	public static class Scope {
		public static final String SPACE_PRESERVE = "preserve";
		public static final String SPACE_DEFAULT = "default";
		public static final int CONTENT_EMPTY = 0;
		/**
		 * Content values are bit flags, and CONTENT_MIXED is the OR of ELEMENTS and TEXT.
		 */
		public static final int CONTENT_ELEMENTS = 1;
		public static final int CONTENT_TEXT = 2;
		public static final int CONTENT_MIXED = 3;

		/**
		 * parent and depth are fixed at creation, with depth 0 for the root, so only the
		 * per-element fields are cleared on reuse.
		 */
		private final Scope parent; 
		private final int depth;
		private String lang;
		private String base;
		private String space;
		private String id;
		private String defaultNamespace;
		private final HashMap namespaceMap = new HashMap();
		private Element element;
		private Attribute[] attributes;		
		private int content = CONTENT_EMPTY;
				
		protected Scope(Scope parent) {
			this.parent = parent;
			this.depth = parent == null ? 0 : parent.depth + 1;
		}

		protected void reset() {
			// Clears all per-element state but keeps parent and depth, so push can hand this scope
			// out again at the same depth.
			lang = null;
			base = null;
			space = null;
			id = null;
			defaultNamespace = null;
			namespaceMap.clear();
			element = null;
			attributes = null;			
			content = CONTENT_EMPTY;
		}
		
		public String toString() {
			return element + ": defaultNS=" + getDefaultNamespace()
				+ ", base=" + getBase() + ", lang=" + getLang() + ", space=" + getSpace();
		}
		
		public Scope getParent() {
			return parent;
		}

		public int getDepth() {
			return depth;
		}
		
		public Element getElement() {
			return element;
		}
		
		public Attribute[] getAttributes() {
			return attributes;
		}

		/**
		 * Resolves the given URI against the base URI of this scope.
		 * @param uri
		 */
		public String resolveURI(String uri) {
			return URIUtil.resolve(uri, getBase());
		}
		
		public String getBase() {
			if (base == null && parent != null) {
				return parent.getBase();
			} else {
				return base;
			}
		}

		public String getLang() {
			if (lang == null && parent != null) {
				return parent.getLang();
			} else {
				return lang;
			}
		}

		public String getSpace() {
			if (space == null && parent != null) {
				return parent.getSpace();
			} else {
				return space;
			}
		}
		
		public String getId() {
			return id;
		}

		public String getDefaultNamespace() {
			if (defaultNamespace == null && parent != null) {
				return parent.getDefaultNamespace();
			} else {
				return defaultNamespace;
			}
		}
			
		public HashMap getNamespaceMap() {
			return namespaceMap;
		}
	
		public String getNamespace(String prefix) {
			// The empty prefix means the default namespace; "xml" and "xmlns" map to their fixed
			// namespace URIs, and any other prefix is looked up through the namespaceMap chain and
			// yields null if none is found.
			if (prefix.equals("")) {
				return getDefaultNamespace();
			} else if (prefix.equals("xml")) {
				return "http://www.w3.org/XML/1998/namespace";
			} else if (prefix.equals("xmlns")) {
				return "http://www.w3.org/2000/xmlns/";	
			} else {
				return getNamespaceInherited(prefix);
			}
		}
		
		private String getNamespaceInherited(String prefix) {
			String uri = (String) namespaceMap.get(prefix);
			if (uri == null && parent != null) {
				return parent.getNamespaceInherited(prefix);
			} else {
				return uri;
			}
		}
		
		private void defineNamespace(String prefix, String uri) {
			// xmlns="" stores "", which is non-null and therefore stops the inheritance walk in
			// getDefaultNamespace.
			if (prefix.equals("")) {
				defaultNamespace  = uri;
			} else {
				namespaceMap.put(prefix, uri);	
			}
		}		
		
		public int getContent() {
			return content;
		}
		
	}

}
