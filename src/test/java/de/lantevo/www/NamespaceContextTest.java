/*
 * Tests URI shortening in NamespaceContext: the context built with true already knows dc and rdf,
 * toShortForm uses the longest defined namespace that matches, and a URI with no match comes back
 * unchanged.
 */
package de.lantevo.www;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamespaceContextTest {

	@Test
	public void shortensByTheLongestNamespaceAndDefinesNewPrefixes() {
		NamespaceContext nsc = new NamespaceContext(true);
		nsc.defineNamespacePrefix("dcx", "http://purl.org/dc/elements/1.1/x/");
		assertEquals("dc:title", nsc.toShortForm("http://purl.org/dc/elements/1.1/title"));
		assertEquals("dcx:a", nsc.toShortForm("http://purl.org/dc/elements/1.1/x/a"));
		assertEquals("http://example.org/t#a", nsc.toShortForm("http://example.org/t#a"));

		// createAndDefineNamespacePrefix takes the namespace part up to '#', reuses a prefix
		// already bound to it (ns1 again for t#b, rdf for the rdf namespace), and otherwise
		// generates one.
		assertEquals("ns1", nsc.createAndDefineNamespacePrefix("http://example.org/t#a"));
		assertEquals("ns1:a", nsc.toShortForm("http://example.org/t#a"));
		assertEquals("ns1", nsc.createAndDefineNamespacePrefix("http://example.org/t#b"));
		assertEquals("rdf", nsc.createAndDefineNamespacePrefix("http://www.w3.org/1999/02/22-rdf-syntax-ns#type"));

		// Namespace matching is case-sensitive, so the HTTP spelling gets its own prefix;
		// rebinding dcx drops its old namespace, so x/a falls back to dc with local part x/a.
		nsc.defineNamespacePrefix("dc2", "HTTP://purl.org/dc/elements/1.1/");
		nsc.defineNamespacePrefix("dcx", "http://example.org/other/");
		assertEquals("dc2", nsc.getPrefix("HTTP://purl.org/dc/elements/1.1/"));
		assertEquals("dc:x/a", nsc.toShortForm("http://purl.org/dc/elements/1.1/x/a"));
		assertEquals(null, nsc.getPrefix("http://purl.org/dc/elements/1.1/x/"));
		assertEquals("dcx:b", nsc.toShortForm("http://example.org/other/b"));
	}

}
