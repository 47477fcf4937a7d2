/*
 * Tests that Properties expands ${name} references recursively, leaves a lone $ and an unclosed ${
 * as text, and throws UndefinedPropertyException quoting the unset name.
 */
package de.lantevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PropertiesTest {

	@Test
	public void expandsReferencesNestedAndRejectsUnsetNames() {
		Properties p = new Properties();
		p.setProperty("home", "/opt/app");
		p.setProperty("lib", "${home}/lib");
		p.setProperty("jar", "${lib}/app.jar and $ and ${open");
		p.setProperty("bad", "${missing}/x");
		assertEquals("/opt/app/lib/app.jar and $ and ${open", p.getProperty("jar"));
		try {
			p.getProperty("bad");
			fail();
		} catch (UndefinedPropertyException e) {
			assertEquals("'missing'", e.getMessage());
		}
	}

}
