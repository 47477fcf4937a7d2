/*
 * Runs RDFXMLParser over small RDF/XML documents and checks the statements produced. parse() does
 * this through DebugRDFEventListener and normalises its printed lines into a comparable list. The
 * tests cover node elements, property elements and attributes, parse types, reification, and error
 * lines. Other tests build graphs with GraphBuilder, write them back as RDF/XML and GML, and
 * compare dumps after replacing blank-node IDs.
 */
package de.lantevo.rdf.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.lantevo.mobilexml.XMLException;
import de.lantevo.rdf.RDFGraph;

public class RDFXMLParserTest {

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String EX = "http://example.org/terms#";
	/**
	 * Left without its closing '>' so each test can add attributes such as xml:base or xml:lang to
	 * rdf:RDF.
	 */
	private static final String HEAD = "<rdf:RDF xmlns:rdf=\"" + RDF + "\" xmlns:ex=\"" + EX + "\"";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final RDFXMLParser parser = new RDFXMLParser();

	/**
	 * Parses the document and returns the statements as DebugRDFEventListener prints them, without
	 * their numbers, with the namespaces shortened to rdf: and ex:.
	 */
	private List parse(String xml, String base) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// A null second argument gives the debug listener nothing to pass statements on to; it
		// only prints them.
		parser.parse(new DebugRDFEventListener(new PrintStream(buffer, true), null),
				new ByteArrayInputStream(xml.getBytes("UTF-8")), null, base);
		// Strips each line's leading statement number and tab. Then \R splits on any line-break
		// style, and trailing empty strings are dropped.
		String text = buffer.toString("UTF-8").replaceAll("(?m)^\\d+\t", "");
		return Arrays.asList(text.replace(RDF, "rdf:").replace(EX, "ex:").split("\\R"));
	}

	private static String dump(RDFGraph graph) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		graph.dump(buffer, true);
		// Blank-node IDs differ between graphs, so they are all rewritten to _:b before two dumps
		// are compared.
		return buffer.toString().replaceAll("_:ID\\d+", "_:b");
	}

	@Test
	public void parsesADocumentFromAURLIntoAGraphThroughTheDebugListener() throws IOException {
		File file = folder.newFile("example1.rdf");
		Files.write(file.toPath(), (HEAD + ">\n<rdf:Description rdf:about=\"http://example.org/b\" ex:v=\"2\"/>\n"
				+ "<rdf:Description rdf:about=\"http://example.org/a\"><ex:v>1</ex:v></rdf:Description>\n</rdf:RDF>")
				.getBytes("UTF-8"));
		RDFGraph graph = new RDFGraph();
		ByteArrayOutputStream debug = new ByteArrayOutputStream();
		parser.parse(new DebugRDFEventListener(new PrintStream(debug, true), new GraphBuilder(graph)),
				file.toURI().toURL());

		// The debug listener numbers statements from 1 in parse order (b, then a) and passes each
		// on to GraphBuilder. The dump below lists a before b.
		assertEquals("1\t<http://example.org/b> <" + EX + "v> \"2\" .\n2\t<http://example.org/a> <" + EX
				+ "v> \"1\" .\n", debug.toString().replace("\r", ""));
		assertEquals("<http://example.org/a> <" + EX + "v> \"1\" .\n<http://example.org/b> <" + EX + "v> \"2\" .\n",
				dump(graph).replace("\r", ""));
	}

	@Test
	public void writesAGraphAsRDFXMLThatReadsBackAndAsGML() throws IOException {
		RDFGraph graph = new RDFGraph();
		parser.parse(new GraphBuilder(graph), new ByteArrayInputStream((HEAD + ">\n"
				+ "<ex:Person rdf:about=\"http://example.org/ann\" xml:lang=\"de\">\n"
				+ "  <ex:name>Ann &amp; &lt;Bob&gt; &quot;B\u00e9&apos;\u20ac&#x1F600;</ex:name>\n"
				+ "  <ex:age rdf:datatype=\"http://www.w3.org/2001/XMLSchema#int\">36</ex:age>\n"
				+ "  <ex:knows rdf:resource=\"http://example.org/bob\"/>\n"
				+ "  <ex:address><rdf:Description ex:city=\"Berlin\"/></ex:address>\n"
				+ "</ex:Person>\n</rdf:RDF>").getBytes("UTF-8")), null, null);

		// With EX as the default namespace, the serializer writes the ex: properties unprefixed,
		// as in <name>.
		graph.getNamespaceContext().defineNamespacePrefix("", EX);
		ByteArrayOutputStream rdfxml = new ByteArrayOutputStream();
		new RDFXMLSerializer().serialize(graph, rdfxml);
		// Characters outside ASCII become decimal character references, including the code point
		// above the BMP as one reference. Markup characters keep their entity form, and the
		// language tag is kept.
		assertTrue(rdfxml.toString().contains("<name xml:lang=\"de\">Ann &amp; &lt;Bob&gt; &quot;B&#233;&apos;&#8364;&#128512;</name>"));
		RDFGraph reread = new RDFGraph();
		parser.parse(new GraphBuilder(reread), new ByteArrayInputStream(rdfxml.toByteArray()), null, null);
		// Six arcs: rdf:type, name, age, knows, address, and the blank node's city.
		assertEquals(6, reread.arcs().size());
		assertEquals(dump(graph), dump(reread));

		ByteArrayOutputStream gml = new ByteArrayOutputStream();
		new GMLSerializer().serialize(graph, gml);
		String text = gml.toString();
		// The split yields one part more than the number of "\nnode [" occurrences, so subtracting
		// 1 counts the node blocks.
		assertEquals(graph.nodes().size(), text.split("\nnode \\[").length - 1);
		assertEquals(6, text.split("\nedge \\[").length - 1);
		// In GML labels the literal is wrapped in single quotes with @de appended; " becomes
		// &quot;, while &, <, > and the other characters stay raw.
		assertTrue(text.contains("label \"'Ann & <Bob> &quot;B\u00e9'\u20ac\ud83d\ude00'@de\"\n"));
	}

	@Test
	public void readsNodeElementsAndPropertyAttributes() throws IOException {
		// The document's xml:base overrides the base argument, so "ignored" never appears in the
		// results.
		List statements = parse(HEAD + " xml:base=\"http://example.org/dir/doc.rdf\" xml:lang=\"en\">"
				+ "<rdf:Description rdf:about=\"other.rdf\"><ex:name>Alice</ex:name></rdf:Description>"
				+ "<ex:Person rdf:ID=\"bob\" ex:name=\"Bob\" rdf:type=\"http://example.org/terms#Agent\"/>"
				+ "<rdf:Description rdf:about=\"#bob\"><ex:knows rdf:resource=\"#bob\"/></rdf:Description>"
				+ "<rdf:Description rdf:nodeID=\"n1\" ex:nick=\"b\" xml:lang=\"\"/>"
				+ "<rdf:Description ex:age=\"3\"/></rdf:RDF>", "http://example.org/ignored");
		// rdf:ID="bob" becomes base plus #bob, and a typed node element emits its rdf:type before
		// its property attributes. xml:lang="" drops the language for "b". The last Description
		// has no identifier, so it gets blank node _:1 and inherits "en".
		assertEquals(Arrays.asList("<http://example.org/dir/other.rdf> <ex:name> \"Alice\"@en .",
				"<http://example.org/dir/doc.rdf#bob> <rdf:type> <ex:Person> .",
				"<http://example.org/dir/doc.rdf#bob> <ex:name> \"Bob\"@en .",
				"<http://example.org/dir/doc.rdf#bob> <rdf:type> <ex:Agent> .",
				"<http://example.org/dir/doc.rdf#bob> <ex:knows> <http://example.org/dir/doc.rdf#bob> .",
				"_:n1 <ex:nick> \"b\" .",
				"_:1 <ex:age> \"3\"@en ."), statements);

		// rdf:about="" resolves to the base argument. subList(1, 2) skips the first line, the
		// rdf:type added by ex:Thing.
		assertEquals(Arrays.asList("<http://example.org/doc> <ex:v> \"x\" ."),
				parse("<ex:Thing xmlns:ex=\"" + EX + "\" xmlns:rdf=\"" + RDF + "\" rdf:about=\"\">\n"
						+ "  <ex:v>x</ex:v>\n</ex:Thing>", "http://example.org/doc").subList(1, 2));
	}

	@Test
	public void readsPropertyElements() throws IOException {
		List statements = parse(HEAD + " xml:lang=\"en\"><rdf:Seq rdf:about=\"http://example.org/s\">\n"
				+ "  <rdf:li>one</rdf:li>\n  <rdf:li rdf:resource=\"two\"/>\n"
				+ "  <ex:n rdf:datatype=\"http://www.w3.org/2001/XMLSchema#int\">3</ex:n>\n"
				+ "  <ex:empty/>\n  <ex:blank rdf:nodeID=\"x\"/>\n  <ex:attrs ex:a=\"1\"/>\n"
				+ "  <ex:nested>\n    <ex:Thing rdf:about=\"http://example.org/t\"/>\n  </ex:nested>\n"
				+ "  <rdf:li>three</rdf:li>\n</rdf:Seq></rdf:RDF>", "http://example.org/doc");
		// rdf:li is numbered _1, _2, _3 in order, with other properties in between not counted. A
		// datatype literal has no language. An empty element gives an empty literal. Property
		// attributes on an empty property element create blank node _:1 to carry them.
		assertEquals(Arrays.asList("<http://example.org/s> <rdf:type> <rdf:Seq> .",
				"<http://example.org/s> <rdf:_1> \"one\"@en .", "<http://example.org/s> <rdf:_2> <http://example.org/two> .",
				"<http://example.org/s> <ex:n> \"3\"^^<http://www.w3.org/2001/XMLSchema#int> .",
				"<http://example.org/s> <ex:empty> \"\"@en .", "<http://example.org/s> <ex:blank> _:x .",
				"<http://example.org/s> <ex:attrs> _:1 .", "_:1 <ex:a> \"1\"@en .",
				"<http://example.org/s> <ex:nested> <http://example.org/t> .",
				"<http://example.org/t> <rdf:type> <ex:Thing> .", "<http://example.org/s> <rdf:_3> \"three\"@en ."),
				statements);
	}

	@Test
	public void readsParseTypesAndReifiesStatementsWithAnID() throws IOException {
		List statements = parse(HEAD + "><rdf:Description rdf:about=\"http://example.org/s\">"
				+ "<ex:res rdf:parseType=\"Resource\"><ex:v>1</ex:v></ex:res>"
				+ "<ex:lit rdf:parseType=\"Literal\"><b xmlns=\"http://www.w3.org/1999/xhtml\" class=\"c\">"
				+ "bold &amp; <i>it</i></b> tail</ex:lit>"
				+ "<ex:list rdf:parseType=\"Collection\"><rdf:Description rdf:about=\"http://example.org/a\"/>"
				+ "<rdf:Description rdf:about=\"http://example.org/b\"/></ex:list>"
				+ "<ex:none rdf:parseType=\"Collection\"></ex:none>"
				+ "<ex:said rdf:ID=\"st1\">hi</ex:said></rdf:Description></rdf:RDF>", "http://example.org/doc");
		// Resource makes a blank node. Literal keeps the markup as an rdf:XMLLiteral. Collection
		// builds a first/rest chain ending in rdf:nil, and an empty collection is rdf:nil itself.
		// rdf:ID on a property adds four reification statements after the triple.
		assertEquals(Arrays.asList("<http://example.org/s> <ex:res> _:1 .", "_:1 <ex:v> \"1\" .",
				"<http://example.org/s> <ex:lit> \"<b xmlns=\"http://www.w3.org/1999/xhtml\" class=\"c\">"
						+ "bold &amp; <i>it</i></b> tail\"^^<rdf:XMLLiteral> .",
				"<http://example.org/s> <ex:list> _:2 .", "_:2 <rdf:first> <http://example.org/a> .",
				"_:2 <rdf:rest> _:3 .", "_:3 <rdf:first> <http://example.org/b> .", "_:3 <rdf:rest> <rdf:nil> .",
				"<http://example.org/s> <ex:none> <rdf:nil> .", "<http://example.org/s> <ex:said> \"hi\" .",
				"<http://example.org/doc#st1> <rdf:type> <rdf:Statement> .",
				"<http://example.org/doc#st1> <rdf:subject> <http://example.org/s> .",
				"<http://example.org/doc#st1> <rdf:predicate> <ex:said> .",
				"<http://example.org/doc#st1> <rdf:object> \"hi\" ."), statements);
	}

	@Test
	public void reportsWhatIsNotRDFXMLWithItsLine() throws IOException {
		String[] documents = { HEAD + ">\n<rdf:Description>\n<ex:p rdf:parseType=\"Other\"/>\n</rdf:Description></rdf:RDF>",
				HEAD + ">\n\n<rdf:li/>\n</rdf:RDF>", HEAD + ">\n<rdf:Description>\n<ex:p>x</ex:p>\n" };
		for (int i = 0; i < documents.length; i++) {
			try {
				parse(documents[i], null);
				fail(documents[i]);
			} catch (RDFXMLException e) {
				assertEquals(documents[i], 3, e.getLineNumber());
			}
		}
		try {
			parse(HEAD + "><rdf:Description>\n</rdf:RDF>", null);
			fail();
		} catch (XMLException e) {
			assertEquals(2, e.getLineNumber());
		}
	}

}
