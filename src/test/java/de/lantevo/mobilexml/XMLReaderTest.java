/*
 * Records each XMLReader callback as one string in events and compares the list with the expected
 * sequence. Every document is read from UTF-8 bytes with a fixed document URL as the base. The
 * tests cover namespaces, inherited xml:lang and xml:base, entity and character references, CDATA,
 * comments, DOCTYPE declarations with and without an internal subset, and the line reported for a
 * mismatched end tag.
 */
package de.lantevo.mobilexml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XMLReaderTest {

	/**
	 * Shared by every read call in a test; JUnit builds a fresh instance for each test, so each
	 * test starts with an empty list.
	 */
	private final List events = new ArrayList();

	private final XMLReader reader = new XMLReader(new XMLReaderEventListener() {
		public void elementBegin(Element element, XMLReader.Scope scope) {
			// Elements print as {namespace}localName and attributes as name="value", which is the
			// form the expected strings use.
			StringBuffer b = new StringBuffer("begin " + element + " lang=" + scope.getLang() + " base="
					+ scope.getBase());
			Attribute[] attributes = scope.getAttributes();
			for (int i = 0; i < attributes.length; i++) {
				b.append(' ').append(attributes[i]);
			}
			events.add(b.toString());
		}

		public void text(String content, XMLReader.Scope scope) {
			events.add("text " + content);
		}

		public void elementEnd(Element element, XMLReader.Scope scope) {
			events.add("end " + element.getLocalName());
		}
	});

	private void read(String xml) throws IOException {
		// Whitespace-only text is dropped, so the indentation between elements gives no text
		// events.
		reader.setIgnoreEmptyText(true);
		reader.read(new ByteArrayInputStream(xml.getBytes("UTF-8")), null, "http://example.org/doc.xml");
	}

	@Test
	public void readsNamespacesLanguageBaseEntitiesAndSections() throws IOException {
		read("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE doc [\n  <!ENTITY who \"w\u00f6rld\">\n]>\n"
				+ "<doc xmlns=\"http://example.org/d#\" xmlns:p=\"http://example.org/p#\" xml:lang=\"en\""
				+ " xml:base=\"http://example.org/base/\">\n"
				+ "  <p:item p:id=\"1\" plain='a &amp; &lt;b&gt;'>Hello &who; &#65;&#x42;</p:item>\n"
				+ "  <inner xml:base=\"sub/\" xml:lang=\"de\"><![CDATA[<raw> & ]]><!-- note --></inner>\n"
				+ "</doc>");
		assertEquals("begin {http://example.org/d#}doc lang=en base=http://example.org/base/", events.get(0));
		assertEquals("begin {http://example.org/p#}item lang=en base=http://example.org/base/"
				+ " {http://example.org/p#}id=\"1\" plain=\"a & <b>\"", events.get(1));
		// The internal entity "who" and the references 65 and x42 (A and B) are all expanded into
		// a single text event.
		assertEquals("text Hello w\u00f6rld AB", events.get(2));
		assertEquals("end item", events.get(3));
		// The relative xml:base "sub/" resolves against the inherited base, and xml:lang="de"
		// replaces the inherited "en".
		assertEquals("begin {http://example.org/d#}inner lang=de base=http://example.org/base/sub/", events.get(4));
		// CDATA content is passed through unescaped, and the comment produces no event.
		assertEquals("text <raw> & ", events.get(5));
		assertEquals("end inner", events.get(6));
		assertEquals("end doc", events.get(7));
		assertEquals(8, events.size());
	}

	/**
	 * The timeout fails the test if reading either DOCTYPE takes more than five seconds.
	 */
	@Test(timeout = 5000)
	public void readsDocumentTypeDeclarationsWithAndWithoutAnInternalSubset() throws IOException {
		read("<!DOCTYPE doc SYSTEM \"doc.dtd\"><doc/>");
		read("<!DOCTYPE doc [\n  <!ELEMENT doc (#PCDATA)>\n  <!ATTLIST doc id CDATA #IMPLIED>\n"
				+ "  <?note x=\"y\"?>\n  <!ENTITY e \"E\">\n]>\n<doc>&e;</doc>");
		// ELEMENT, ATTLIST, the processing instruction and the DOCTYPE itself produce no events;
		// only the entity e shows, expanded to "E".
		assertEquals("[begin {}doc lang=null base=http://example.org/doc.xml, end doc,"
				+ " begin {}doc lang=null base=http://example.org/doc.xml, text E, end doc]", events.toString());
	}

	@Test
	public void aMissingEndTagIsReportedWithItsLine() throws IOException {
		try {
			read("<a>\n<b>\n</a>");
			fail();
		} catch (XMLException e) {
			assertEquals(3, e.getLineNumber());
		}
	}

}
