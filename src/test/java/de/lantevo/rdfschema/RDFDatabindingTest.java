/*
 * Tests that RDFDatabinding reads RDF/XML files into Resource objects, and that those objects
 * return property values by language, datatype and container position. Each test writes a document
 * into a temporary folder through write and parses it either by URL or as a file with an explicit
 * base. It then looks resources up by absolute URI. JUnit creates a fresh test instance for each
 * method, so the binding field and its parsed graph are never shared between tests.
 */
package de.lantevo.rdfschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.lantevo.rdf.RDFException;
import de.lantevo.xmltypes.date.DateTime;

public class RDFDatabindingTest {

	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema#";
	/**
	 * HEAD declares the rdf, dc and ex prefixes that every test body uses; write supplies the
	 * closing rdf:RDF tag.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:dc=\"" + DC + "\""
			+ " xmlns:ex=\"http://example.org/terms#\">\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final RDFDatabinding binding = new RDFDatabinding();

	/**
	 * Writes HEAD, the body and the closing tag as UTF-8 into a new file in the temporary folder,
	 * so bodies can hold non-ASCII text such as the umlauts used below.
	 */
	private File write(String name, String body) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), (HEAD + body + "\n</rdf:RDF>\n").getBytes("UTF-8"));
		return file;
	}

	@Test
	public void bindsPropertiesOfADocumentAboutItself() throws Exception {
		// The empty rdf:about refers to the document itself, so the subject is the file's own URL,
		// which is why the resource is later fetched by url.
		File file = write("example4.rdf", "<rdf:Description rdf:about=\"\">\n"
				+ "  <dc:description xml:lang=\"en\">About itself</dc:description>\n"
				+ "  <dc:description xml:lang=\"de\">\u00dcber sich selbst</dc:description>\n"
				+ "  <dc:date rdf:datatype=\"" + XSD + "dateTime\">2026-08-01T12:30:00Z</dc:date>\n"
				+ "</rdf:Description>");
		String url = file.toURI().toURL().toString();
		binding.parse(file.toURI().toURL());

		Resource item = binding.getResource(url);
		// The two descriptions come back in document order, English first.
		Resource[] descriptions = item.getProperties(DC + "description");
		assertEquals(2, descriptions.length);
		assertEquals("About itself", descriptions[0].toString());
		assertEquals("\u00dcber sich selbst", descriptions[1].toString());
		// With no locale the English value, the first in the document, is returned; German selects
		// the de literal, and French matches none and gives null.
		assertEquals("About itself", item.getProperty(DC + "description", (Locale) null));
		assertEquals("\u00dcber sich selbst", item.getProperty(DC + "description", Locale.GERMAN));
		assertNull(item.getProperty(DC + "description", Locale.FRENCH));
		// Worked number: 2026-08-01T12:30:00Z is 20666 days plus 45000 seconds after the epoch,
		// 1785587400 s, so 1785587400000 ms.
		assertEquals(1785587400000L, ((DateTime) item.getProperty(DC + "date", XSD + "dateTime")).toDate().getTime());
	}

	@Test
	public void bindsContainersAndListsFromAFileWithItsBase() throws Exception {
		// The relative rdf:about and rdf:resource values resolve against the base passed to parse,
		// not against the file's location; the rdf:List is nested first/rest nodes ending in
		// rdf:nil.
		File file = write("containers.rdf", "<rdf:Seq rdf:about=\"seq\"><rdf:li rdf:resource=\"m1\"/>"
				+ "<rdf:li rdf:resource=\"m2\"/><rdf:li rdf:resource=\"m3\"/></rdf:Seq>\n"
				+ "<rdf:Bag rdf:about=\"bag\"><rdf:li>Gr\u00fc\u00dfe</rdf:li></rdf:Bag>\n"
				+ "<rdf:Alt rdf:about=\"alt\"><rdf:li rdf:datatype=\"" + XSD + "int\">7</rdf:li>"
				+ "<rdf:li rdf:datatype=\"" + XSD + "int\">8</rdf:li></rdf:Alt>\n"
				+ "<rdf:List rdf:about=\"list\"><rdf:first rdf:resource=\"m1\"/><rdf:rest>"
				+ "<rdf:List><rdf:first rdf:resource=\"m2\"/>"
				+ "<rdf:rest rdf:resource=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#nil\"/></rdf:List>"
				+ "</rdf:rest></rdf:List>");
		String base = "http://example.org/base/";
		binding.parse(file, base);

		Seq seq = (Seq) binding.getResource(base + "seq");
		// Each container kind is bound to its own implementation class, checked exactly with
		// assertSame rather than instanceof.
		assertSame(SeqImpl.class, seq.getClass());
		// li counts from 1, so li(2) is m2, and li(4), past the three members, gives null instead
		// of throwing.
		assertEquals(base + "m2", seq.li(2).about());
		assertEquals("[" + base + "m1, " + base + "m2, " + base + "m3]", seq.toList().toString());
		assertNull(seq.li(4));

		Bag bag = (Bag) binding.getResource(base + "bag");
		assertSame(BagImpl.class, bag.getClass());
		assertEquals("Gr\u00fc\u00dfe", bag.li(1).toString());

		Alt alt = (Alt) binding.getResource(base + "alt");
		assertSame(AltImpl.class, alt.getClass());
		// toList with a datatype converts each member, turning the int literals into the values 7
		// and 8.
		assertEquals("[7, 8]", alt.toList(XSD + "int").toString());

		List list = (List) binding.getResource(base + "list");
		assertSame(ListImpl.class, list.getClass());
		// The iterator follows first/rest and stops at rdf:nil, so only m1 and m2 are collected.
		ArrayList members = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			members.add(((Resource) it.next()).about());
		}
		assertEquals("[" + base + "m1, " + base + "m2]", members.toString());
	}

	@Test
	public void readsValuesByTheirRules() throws Exception {
		// ex:Thing has no schema class behind it, so it binds to plain ResourceImpl; ex:plain
		// carries no datatype, and ex:bad declares int but holds text.
		File file = write("rules.rdf", "<ex:Thing rdf:about=\"http://example.org/x\">"
				+ "<ex:n rdf:datatype=\"" + XSD + "int\">5</ex:n><ex:plain>12</ex:plain>"
				+ "<ex:bad rdf:datatype=\"" + XSD + "int\">five</ex:bad></ex:Thing>");
		binding.parse(file.toURI().toURL());
		Resource x = binding.getResource("http://example.org/x");

		assertSame(ResourceImpl.class, x.getClass());
		// A second lookup of the same URI returns the identical object.
		assertSame(x, binding.getResource("http://example.org/x"));
		assertEquals(Integer.valueOf(5), x.getProperty("http://example.org/terms#n", XSD + "int"));
		// An untyped literal is converted to whatever datatype the caller asks for: "12" read as
		// long gives 12L, and a null datatype gives the raw string.
		assertEquals(Long.valueOf(12), x.getProperty("http://example.org/terms#plain", XSD + "long"));
		assertEquals("12", x.getProperty("http://example.org/terms#plain", (String) null));
		assertNull(x.getProperty("http://example.org/terms#missing", XSD + "int"));
		assertNull(binding.getResource("http://example.org/unknown"));
		// Each pair must throw RDFException: n is declared int, so reading it as long fails, and
		// "five" cannot be parsed as an int.
		String[][] failing = { { "n", XSD + "long" }, { "bad", XSD + "int" } };
		for (int i = 0; i < failing.length; i++) {
			try {
				x.getProperty("http://example.org/terms#" + failing[i][0], failing[i][1]);
				fail(failing[i][0]);
			} catch (RDFException e) {
				// expected
			}
		}
	}

}
