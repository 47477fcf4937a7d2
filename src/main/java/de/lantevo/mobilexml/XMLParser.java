/*
 * Reads characters from a stream through a CharReader and turns them into element-begin, text and
 * element-end callbacks on one listener. parse resets the per-document state and then calls
 * parseToken in a loop. parseToken peeks up to three characters to choose a sub-parser for text,
 * start tags, end tags, processing instructions, comments or declarations, or CDATA sections. The
 * sub-parsers share charBuffer for names and strings, and attributeList for the current tag's
 * attributes. Entity declarations found in the DOCTYPE fill a map that parseEntityRef consults
 * while reading text and attribute values.
 */
package de.lantevo.mobilexml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A XML parser. The parser generates events to the event listener after
 * XML tokens have been recognized. The parser is schema-ignorant, this means
 * it does not validate or use a DTD.
 * 
 * Supported: comments, PIs, CDATA sections, entities, entity references, &#num;, &#xhex;.
 * Not supported: no namespaces.
 */
public class XMLParser {
	private final CharReader reader = new CharReader(256);
	private final CharBuffer charBuffer = new CharBuffer(128);
	/**
	 * Holds the attributes of the most recent start tag or PI. It is cleared at the start of every
	 * parseAttributes call and handed to the listener as is, so a listener that keeps the list
	 * will see it refilled by the next tag.
	 */
	private final ArrayList attributeList = new ArrayList();
	private boolean ignoreEmptyText = false;
	private boolean hasProlog = false;
	/**
	 * Set by stop, which may be called from inside a listener callback. It is checked only between
	 * tokens in parse and in the DOCTYPE loop, so a stop takes effect once the current token is
	 * finished.
	 */
	private boolean finish = false;
	private final XMLParserEventListener eventListener;

	public XMLParser(XMLParserEventListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/**
	 * Parses a XML document.
	 * @param in
	 * @throws IOException
	 * @throws XMLException
	 */
	public void parse(InputStream in, String encoding) throws IOException {
		// All per-document state is reset here so one parser can read several documents in turn.
		// The finally block empties the entity map even when parsing throws.
		try {
			entities.clear();
			entityChars = 0;
			charBuffer.reset();
			entityRefBuffer.reset();
			hasProlog = false;
			finish = false;
			reader.setInputStream(in, encoding);
			while (finish == false && reader.hasNextChar()) {
				parseToken();
			}
		} finally {
			entities.clear();
		}
	}
	
	
	/**
	 * Stops parsing.
	 */
	public void stop() {
		this.finish = true;
	}

	public boolean isIgnoreEmptyText() {
		return ignoreEmptyText;
	}

	public void setIgnoreEmptyText(boolean ignoreEmptyText) {
		this.ignoreEmptyText = ignoreEmptyText;
	}

	public int getLineNumber() {
		return reader.getLineNumber();
	}

	
	////// implementation ///
	
	private static final int TEXT = 0;
	private static final int ELEMENT_START = 1;
	private static final int ELEMENT_END = 2;
	private static final int PI = 3;
	private static final int COMMENT_OR_DECLARATION = 4;
	private static final int SECTION = 5;

	private void parseToken() throws IOException {
		// Looks ahead without consuming anything: getChar(1) to getChar(3) are the next three
		// characters. A first character other than '<' means text, and "<!" followed by '[' means
		// a section such as CDATA. For example, "</a>" gives c0 '<' and c1 '/' and goes to
		// parseElementEnd.
		char c0 = reader.getChar(1);
		char c1 = reader.getChar(2);
		char c2 = reader.getChar(3);
		int state = TEXT;
		if (c0 == '<') {
			if (c1 == '/') {
				state = ELEMENT_END;
			}
			else if (c1 == '?') {
				state = PI;
			}
			else if (c1== '!') {
				// either: <!-- or <!NAME or <![
				if (c2 == '[') {
					state = SECTION;
				}
				else {
					state = COMMENT_OR_DECLARATION;
				}
			}
			else {
				state = ELEMENT_START;
			}
		}
		
		switch (state) {
		case TEXT:
			parseText();
			break;
		case ELEMENT_START:
			parseElementStart();
			break;
		case ELEMENT_END:
			parseElementEnd();
			break;
		case PI:
			parsePI();
			break;
		case COMMENT_OR_DECLARATION:
			parseCommentOrDeclaration();
			break;
		case SECTION:
			parseSection();
			break;
		}
	}

	private void parseText() throws IOException {
		// Reads up to the next '<', which is not consumed, and expands entity references on the
		// way. With ignoreEmptyText set, a whitespace-only run comes back as null and no text
		// event is fired.
		String content = parseString('<', ignoreEmptyText);
		if (content != null) {
			eventListener.text(content);
		}
	}
	
	private void parseElementStart() throws IOException {
		
		reader.skipChars(1); // <
		String name = parseName();
		// parseAttributes returns true for "/>", so an empty-element tag produces a begin event
		// immediately followed by an end event with the same name.
		boolean closedTag = parseAttributes();
		Element element = new Element(name);
		eventListener.elementBegin(element, attributeList);
		if (closedTag) {
			eventListener.elementEnd(name);
		}
	}
	
	private void parsePI() throws IOException {
		// A PI's target and pseudo-attributes are read like a start tag. Only the first PI named
		// "xml" is used, and every PI produces no event.
		reader.skipChars(2); // <?
		String name = parseName();
		parseAttributes();
					
		// look for prolog parts: <?xml version="1.0" encoding="iso-8859-1"?>
		if (!hasProlog && "xml".equals(name)) {
			hasProlog = true;
			// Only the first two pseudo-attributes are checked: the first must be version, and the
			// second, if present, must be encoding; so <?xml version="1.0" standalone="yes"?>
			// throws. A declared encoding switches the reader. Without one, UTF-8 is chosen when
			// the reader's encoding is null or "UNKNOWN-8BIT".
			if (attributeList.size() > 0) {
				if (!"version".equals(((Attribute) attributeList.get(0)).getName())) {
					throw new XMLException("Expected 'version' in prolog.", reader.getLineNumber());
				} 
				String encoding = null;
				if (attributeList.size() > 1) {
					Attribute attr = (Attribute) attributeList.get(1);
					if ("encoding".equals(attr.getName())) {
						encoding = attr.getValue();
					} else {
						throw new XMLException("Expected 'encoding' in prolog.", reader.getLineNumber());
					}
				}			
				if (encoding != null) {
					reader.setEncoding(encoding);
				} 
				else if (reader.getEncoding() == null || reader.getEncoding().equalsIgnoreCase("UNKNOWN-8BIT")) {
					reader.setEncoding("UTF-8");
				}
			}
		}
	}

	private String parseName() throws IOException {
		// Consumes the longest run of characters that Chars.isNameChar accepts. It returns an
		// empty string when the next character is not one of them; for example, "< a" yields "".
		charBuffer.reset();
		while (reader.hasNextChar() && Chars.isNameChar(reader.getChar(1))) {
			charBuffer.append(reader.nextChar());
		}
		return charBuffer.toString();
	}

	/**
	 * Each pass skips whitespace and then either ends the tag or reads one name="value" pair. '>'
	 * returns false, while "/>" and "?>" return true. Running out of input also returns false.
	 * Example: `a = 'x'>` gives name "a", '=' after optional whitespace, delimiter ', value "x",
	 * and then the '>' returns false.
	 */
	private boolean parseAttributes() throws IOException {
		attributeList.clear();
		while (reader.hasNextChar()) {
			reader.skipWhitespace();
			char c = reader.getChar(1); 
			char c2 = reader.getChar(2);
			if (c == '>') {
				reader.skipChars(1);
				return false;
			}
			else if (c == '/' && c2 == '>') {
				reader.skipChars(2);
				return true;
			}
			else if (c == '?' && c2 == '>') {
				reader.skipChars(2);
				// TODO pi end
				return true;
			} else {
				String name = parseName();
				reader.skipWhitespace();				
				if (reader.nextChar() != '=') {
					throw new XMLException("Expected '=' after attribute '" + name + "'.", reader.getLineNumber());
				}				
				reader.skipWhitespace();
				char delim = reader.nextChar();
				if (delim != '"' && delim != '\'') {
					throw new XMLException("Expected \" or '.", reader.getLineNumber());
				}				
				// The value is read up to the matching delimiter with entity references expanded.
				// parseString leaves the closing delimiter in place, so the next line skips it.
				String value = parseString(delim, false);
				reader.skipChars(1); // delim
				Attribute attr = new Attribute(name, value);
				attributeList.add(attr);
			}
		}
		return false;
	}

	private void parseElementEnd() throws IOException {
		// The name is read, whitespace is skipped, and the next single character is skipped as the
		// closing '>'. Matching the name against the open element is left to the listener.
		reader.skipChars(2); // </
		String name = parseName();
		reader.skipWhitespace();
		reader.skipChars(1); // >
		eventListener.elementEnd(name);
	}

	/////////////////////////////
	// comment and declaration //
	/////////////////////////////
	
	private void parseCommentOrDeclaration() throws IOException {
		reader.skipChars(2); // <!
		char c = reader.getChar(1);
		char c2 = reader.getChar(2);
		if (c == '-' && c2 == '-') {
			parseComment();
		} else {
			parseDeclaration();
		}
	}

	private void parseComment() throws IOException {
		// Each step consumes one character c and peeks at the two after it. On "-->" the remaining
		// "->" is skipped. Comment text is not reported, and the loop simply stops if input ends
		// first.
		reader.skipChars(2); // --
		while (reader.hasNextChar()) {
			char c = reader.nextChar();
			char c0 = reader.getChar(1);
			char c1 = reader.getChar(2);
			if (c == '-' && c0 == '-' && c1 == '>') {
				reader.skipChars(2); // ->
				break;
			}
		}
	}

	private void parseDeclaration() throws IOException {
		// The keyword follows "<!". DOCTYPE and ENTITY are handled; any other declaration is
		// skipped up to and including the first '>'.
		String keyword = parseName();
		if ("DOCTYPE".equals(keyword)) {
			parseDoctype();
		}
		else if ("ENTITY".equals(keyword)) {
			parseEntityDeclaration();
		}
		else {
			// ELEMENT, ATTLIST and NOTATION declarations are not used and skipped
			while (reader.hasNextChar() && reader.nextChar() != '>') {
			}
		}
	}

	private void parseDoctype() throws IOException {
		// <!DOCTYPE name externalID? [ or <!DOCTYPE name externalID? >
		reader.skipWhitespace();
		parseName();
		char c = reader.nextChar();
		while (c != '[' && c != '>' && reader.hasNextChar()) {
			c = reader.nextChar(); // the external identifier is not used
		}
		if (c == '>') {
			return;
		}
		if (c != '[') {
			throw new XMLException("Expected '['.", reader.getLineNumber());
		} else {
			while (finish == false && reader.hasNextChar()) {
				reader.skipWhitespace();
				char c0 = reader.getChar(1);
				char c1 = reader.getChar(2);
				if (c0 == '<' && c1 == '!') {
					parseCommentOrDeclaration();
				}
				if (c0 == '<' && c1 == '?') {
					parsePI();
				}
				if (c0 == ']' && c1 == '>') {
					break;
				}
			}
		}
		reader.skipChars(2);
	}

	private void parseEntityDeclaration() throws IOException {
		// <!ENTITY name "value">
		reader.skipWhitespace();
		String entityName = parseName();
		reader.skipWhitespace();
		if (reader.nextChar() != '"') {
			throw new XMLException("Expected '\"'.", reader.getLineNumber());
		} else {
			String entityValue = parseString('"', false);
			reader.skipChars(1); // "
			reader.skipWhitespace();
			if (reader.nextChar() != '>') {
				throw new XMLException("Expected '>'.", reader.getLineNumber());
			}
			entities.put(entityName, entityValue);
		}
	}

	private void parseSection() throws IOException {
		// After "<![" the name must be CDATA followed by '['. Characters are then copied as they
		// are, with no entity expansion, until "]]>". The whole section goes out as one text
		// event, even when empty or whitespace-only, because ignoreEmptyText is not applied here.
		reader.skipChars(3); // <![
		String sectionName = parseName();
		if ("CDATA".equals(sectionName)) {
			if (reader.nextChar() != '[') { 
				throw new XMLException("Expected '[' after '<![CDATA'.", getLineNumber());
			}
			charBuffer.reset();
			while (reader.hasNextChar()) {
				char c = reader.nextChar();
				char c0 = reader.getChar(1);
				char c1 = reader.getChar(2);
				if (c == ']' && c0 == ']' && c1 == '>') {
					reader.skipChars(2); // ]>
					break;
				}
				charBuffer.append(c);
			}
			eventListener.text(charBuffer.toString());
		} 
		else {
			throw new XMLException("Unsupported section name: '" + sectionName + "'.", getLineNumber());
		}
	}

	//////////////////
	// string stuff //
	//////////////////
	
	private String parseString(char delim, boolean ignoreEmptyText) throws IOException {
		charBuffer.reset();
		// Stops in front of delim without consuming it, so callers must skip it. A '&' starts a
		// reference, and parseEntityRef appends its expansion to charBuffer.
		while (reader.hasNextChar() && reader.getChar(1) != delim) {
			char c = reader.nextChar();
			if (c == '&') {
				parseEntityRef();
			} else {
				charBuffer.append(c);
			}
		}
		// The whitespace test applies only when the flag is passed, and attribute values pass
		// false, so they are never null.
		if (ignoreEmptyText && charBuffer.isContainsOnlyWhitespace()) {
			return null;
		} else {
			return charBuffer.toString();
		}
	}
	
	private void parseEntityRef() throws IOException {
		// Runs after the '&' has been consumed, and entityRefBuffer collects the characters up to
		// ';'. For "&#x41;", "#x" is skipped, the buffer holds "41", and radix 16 gives 65,
		// appended as "A". Only a lowercase 'x' selects hex, so "&#X41;" takes the decimal path
		// with the buffer "X41". Any IllegalArgumentException from the number or from
		// Character.toChars becomes an XMLException.
		entityRefBuffer.reset();
		char c0 = reader.getChar(1);
		char c1 = reader.getChar(2);
		int radix;
		if (c0 == '#') {
			if (c1 == 'x') {
				// hex number
				reader.skipChars(2);
				parseEntityName();
				radix = 16;
			} else {
				// dezimal number
				reader.skipChars(1);
				parseEntityName();
				radix = 10;
			}
			try {
				charBuffer.append(new String(Character.toChars(entityRefBuffer.parseInt(radix))));
			} catch (IllegalArgumentException e) {
				throw new XMLException("Invalid character reference '" + entityRefBuffer + "'.", reader.getLineNumber());
			}
		}
		else {
			parseEntityName();
			int code = 0;
			// A name of 2 to 4 characters is turned into an int by getStringCode and compared with
			// the constants declared below. A name of any other length keeps code 0 and falls
			// through to the lookup of declared entities.
			if (entityRefBuffer.size() >= 2 && entityRefBuffer.size() <= 4) {
				code = entityRefBuffer.getStringCode();
			}
			switch(code) {
			case GT:
				charBuffer.append('>');
				break;
			case LT:
				charBuffer.append('<');
				break;
			case AMP:
				charBuffer.append('&');
				break;
			case APOS:
				charBuffer.append('\'');
				break;
			case QUOT:
				charBuffer.append('"');
				break;
			default:
				String name = entityRefBuffer.toString();
				String value = (String) entities.get(name);
				if (value != null) {
					// entityChars accumulates across the whole document and is reset only in
					// parse, so MAX_ENTITY_CHARS (1 << 20 = 1,048,576) caps the total expansion.
					// For example, a 1000-character entity referenced 1049 times reaches 1,049,000
					// and throws.
					entityChars += value.length();
					if (entityChars > MAX_ENTITY_CHARS) {
						throw new XMLException("Entities expand to more than " + MAX_ENTITY_CHARS + " chars.", reader.getLineNumber());
					}
					charBuffer.append(value);
				} else {
					throw new XMLException("Cannot resolve entity '" + name + "'.", reader.getLineNumber());
				}
				break;
			}
		}
	}

	private void parseEntityName() throws IOException {
		// getChar(0) re-reads the character nextChar just consumed. The ';' is consumed but not
		// appended, and if input ends first the buffer keeps whatever was read.
		while (reader.hasNextChar() && reader.nextChar() != ';') {
			entityRefBuffer.append(reader.getChar(0));
		}
	}

	///////////////
	// entities  //
	///////////////
	
	private final HashMap entities = new HashMap();	
	private static final int MAX_ENTITY_CHARS = 1 << 20;
	private int entityChars;
	private static final int GT = 26484;
	private static final int LT = 27764;
	private static final int AMP = 6385008;
	private static final int APOS = 1634758515;
	private static final int QUOT = 1903521652;
	
	/**
	 * Kept apart from charBuffer because the expansion is appended to charBuffer while the
	 * reference name is still being collected here.
	 */
	private final CharBuffer entityRefBuffer = new CharBuffer(5);

}
