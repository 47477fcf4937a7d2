/*
 * Tests URIUtil.resolve against a base URI and the round trip from a file to an escaped file URI
 * and back.
 */
package de.lantevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URIUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void resolvesAgainstTheBase() {
		String base = "http://example.org/a/b/doc.rdf";
		// An absolute reference keeps its own scheme, a leading slash replaces the whole base
		// path, and a relative path replaces the last segment doc.rdf. A base without a path gains
		// a slash, an empty reference yields the base, and a null base returns the reference
		// unchanged.
		assertEquals("ftp://other.org/x", URIUtil.resolve("ftp://other.org/x", base));
		assertEquals("http://example.org/root.rdf", URIUtil.resolve("/root.rdf", base));
		assertEquals("http://example.org/a/b/c/d.rdf", URIUtil.resolve("c/d.rdf", base));
		assertEquals("http://example.org/x", URIUtil.resolve("x", "http://example.org"));
		assertEquals(base, URIUtil.resolve("", base));
		assertEquals("c/d.rdf", URIUtil.resolve("c/d.rdf", null));
	}

	@Test
	public void turnsAFileIntoAnEscapedURIAndBack() throws Exception {
		// The name holds a space, a percent sign and é, which the URI must escape as %20, %25 and
		// lower-case %e9; toFile must give back the canonical file.
		File file = new File(folder.getRoot(), "my file%\u00e9.rdf");
		String uri = URIUtil.toURI(file);
		assertTrue(uri, uri.startsWith("file:///") && uri.endsWith("/my%20file%25%e9.rdf"));
		assertEquals(file.getCanonicalFile(), URIUtil.toFile(uri));
	}

}
