/*
 * Tests that ContentType lowercases the type and parameter names and strips quotes from values. It
 * writes parameters sorted by name, quoting a value that contains a space. typeEquals ignores
 * parameters, while equals compares them regardless of their order.
 */
package de.lantevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContentTypeTest {

	@Test
	public void parsesParametersAndWritesThemSorted() {
		ContentType ct = new ContentType("Text/HTML; Charset=\"UTF-8\"; boundary=a b", "Page");
		assertEquals("text/html", ct.getType());
		assertEquals("UTF-8", ct.getParameter("charset"));
		assertEquals("text/html;boundary=\"a b\";charset=UTF-8", ct.getTypeString());
		assertEquals("Page (text/html;boundary=\"a b\";charset=UTF-8)", ct.toString());
		assertTrue(ct.typeEquals("text/html; charset=ISO-8859-1"));
		assertEquals(ct, new ContentType("text/html;charset=UTF-8;boundary=\"a b\""));
	}

}
