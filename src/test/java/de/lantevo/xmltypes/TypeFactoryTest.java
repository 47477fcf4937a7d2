/*
 * Tests the XML Schema datatypes served by TypeFactory. Each built-in type must parse a literal
 * into a fixed Java class, accept that value in validate and write the same literal back. The
 * tests also check the printed type hierarchy, syntax and range limits, and the abstract ur-types.
 * Each test instance creates its factory through newInstance.
 */
package de.lantevo.xmltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import de.lantevo.xmltypes.impl.AbstractTypeException;

public class TypeFactoryTest {

	private static final String XSD = "http://www.w3.org/2001/XMLSchema#";

	private final TypeFactory factory;

	public TypeFactoryTest() throws TypeFactoryConfigurationException {
		factory = TypeFactory.newInstance();
	}

	/**
	 * Parses the literal and checks the exact Java class, then validate, then that toLiteral
	 * reproduces the literal character for character, and finally reparses that output to compare
	 * string forms. Because of the exact check, inputs must already be in the written form, e.g.
	 * -12.50 keeps its trailing zero and " text " its spaces.
	 */
	private void assertRoundTrip(String name, String literal, Class representation) throws TypeException {
		Type type = factory.getType(name);
		Object value = type.parse(literal);
		assertEquals(representation, value.getClass());
		assertTrue(name, type.validate(value));
		assertEquals(name, literal, type.toLiteral(value));
		assertEquals(name, value.toString(), type.parse(type.toLiteral(value)).toString());
	}

	@Test
	public void parsesWritesBackAndValidatesEachType() throws TypeException {
		assertRoundTrip(XSD + "string", " text ", String.class);
		assertRoundTrip(XSD + "anyURI", "http://example.org/a?b#c", java.net.URI.class);
		assertRoundTrip(XSD + "boolean", "true", Boolean.class);
		// double and float use the XML Schema spellings INF and -INF; Java's "Infinity" and hex
		// "0x1p3" are rejected further down.
		assertRoundTrip(XSD + "double", "-INF", Double.class);
		assertRoundTrip(XSD + "double", "1.5E10", Double.class);
		assertRoundTrip(XSD + "float", "INF", Float.class);
		assertRoundTrip(XSD + "decimal", "-12.50", java.math.BigDecimal.class);
		assertRoundTrip(XSD + "integer", "123456789012345678901234567890", java.math.BigInteger.class);
		// long and int are tested at their exact limits; one past each maximum
		// (9223372036854775808, 2147483648) must fail further down.
		assertRoundTrip(XSD + "long", "-9223372036854775808", Long.class);
		assertRoundTrip(XSD + "int", "2147483647", Integer.class);
		assertRoundTrip(XSD + "date", "2026-02-28+01:00", de.lantevo.xmltypes.date.Date.class);
		assertRoundTrip(XSD + "dateTime", "2026-08-01T12:30:00.5Z", de.lantevo.xmltypes.date.DateTime.class);
		assertRoundTrip("http://www.w3.org/1999/02/22-rdf-syntax-ns#XMLLiteral", "<b>x</b>", String.class);

		// boolean also accepts 0 as false, NaN parses to a NaN double, and int's validate rejects
		// a Long even though the value 1 fits.
		assertEquals(Boolean.FALSE, factory.getType(XSD + "boolean").parse("0"));
		assertTrue(((Double) factory.getType(XSD + "double").parse("NaN")).isNaN());
		assertFalse(factory.getType(XSD + "int").validate(Long.valueOf(1)));
	}

	@Test
	public void printsTheHierarchyOfInt() throws TypeException {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			TypeFactory.printTypeHierarchy(factory.getType(XSD + "int"));
		} finally {
			System.setOut(out);
		}
		// printTypeHierarchy writes one line per ancestor, each indented one space deeper: int,
		// long, integer, decimal, anySimpleType, anyType.
		String[] lines = buffer.toString().split("\\R");
		String[] names = { "int", "long", "integer", "decimal", "anySimpleType", "anyType" };
		assertEquals(names.length, lines.length);
		for (int i = 0; i < names.length; i++) {
			assertTrue(lines[i], lines[i].startsWith(" ".repeat(i) + XSD + names[i] + " ("));
		}
	}

	@Test
	public void rejectsMalformedAndOutOfRangeLiterals() throws TypeException {
		// Each pair is a type and a literal it must reject: decimal takes no exponent, integer no
		// fraction, month 13 is out of range, and dateTime needs a time part.
		String[][] bad = { { "anyURI", "http://a b" }, { "boolean", "yes" }, { "double", "Infinity" }, { "float", "0x1p3" },
				{ "decimal", "1E3" }, { "integer", "1.0" }, { "long", "9223372036854775808" }, { "int", "2147483648" },
				{ "date", "2026-13-01" }, { "dateTime", "2026-01-01" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				factory.getType(XSD + bad[i][0]).parse(bad[i][1]);
				fail(bad[i][0] + " " + bad[i][1]);
			} catch (TypeException e) {
				// expected
			}
		}
		// The int minimum still parses, so only the upper bound was exceeded above.
		assertEquals(Integer.valueOf(-2147483648), factory.getType(XSD + "int").parse("-2147483648"));
	}

	@Test
	public void theUrTypesAreAbstractAndUnknownNamesAreRejected() throws TypeException {
		// Both ur-types are abstract: validate returns false for any input tried here, and parse
		// throws AbstractTypeException.
		String[] names = { "anyType", "anySimpleType" };
		for (int i = 0; i < names.length; i++) {
			Type type = factory.getType(XSD + names[i]);
			assertTrue(type.isAbstract());
			assertFalse(type.validate("x"));
			try {
				type.parse("x");
				fail();
			} catch (AbstractTypeException e) {
				// expected
			}
		}
		try {
			factory.getType(XSD + "unknown");
			fail();
		} catch (TypeException e) {
			// An unknown name throws TypeException with exactly this message.
			assertEquals("No type available for " + XSD + "unknown.", e.getMessage());
		}
	}

}
