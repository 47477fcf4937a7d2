/*
 * Writes an RSS 1.0 feed in RDF/XML to a temporary file and parses it with RDFDatabinding. It then
 * looks the channel up by the file's own URL and checks that its items come out in the order of
 * the channel's rdf:Seq. The checks cover titles, descriptions and a dc:date read back as a typed
 * Date. RSSClientTest reuses FEED as the document its client opens.
 */
package de.lantevo.mobilerss;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.xmltypes.date.Date;

public class ChannelTest {

	/**
	 * The channel has rdf:about="", so it names the document itself. Its rdf:Seq lists
	 * example.org/2 before example.org/1, the reverse of the order the item elements appear in.
	 * Item 1's description is long enough that RSSClientTest expects it to span at least two
	 * lines.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
			+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns=\"http://purl.org/rss/1.0/\">\n"
			+ "<channel rdf:about=\"\"><title>Feed</title><items><rdf:Seq>"
			+ "<rdf:li rdf:resource=\"http://example.org/2\"/><rdf:li rdf:resource=\"http://example.org/1\"/>"
			+ "</rdf:Seq></items></channel>\n"
			+ "<item rdf:about=\"http://example.org/1\"><title>First</title><description>One one one one one one"
			+ " one one one one one one one one one one one one one one one</description>"
			+ "<dc:date>2026-11-01</dc:date></item>\n"
			+ "<item rdf:about=\"http://example.org/2\"><title>Second</title><description>Two</description>"
			+ "<dc:date>2026-11-02</dc:date></item>\n</rdf:RDF>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void bindsTheChannelAndItsItemsInFeedOrder() throws Exception {
		File file = folder.newFile("feed.rss");
		Files.write(file.toPath(), FEED.getBytes("UTF-8"));
		RDFDatabinding binding = new RDFDatabinding();
		binding.parse(file.toURI().toURL());

		// The lookup key is the file URL because the channel's empty rdf:about resolves to the
		// document's base, which is the URL that was parsed.
		Channel channel = (Channel) binding.getResource(file.toURI().toURL().toString());
		List items = channel.items();
		assertEquals(2, items.size());
		// Index 0 is "Second" because items() follows the rdf:Seq, not the order of the item
		// elements.
		Item second = (Item) items.get(0);
		assertEquals("Second", second.getTitle());
		assertEquals("Two", second.getDescription());
		assertEquals("First", ((Item) items.get(1)).getTitle());
		// The property is fetched by predicate URI together with the XML Schema date datatype, and
		// its toString gives back the lexical form from the feed.
		assertEquals("2026-11-02", ((Date) second.getProperty("http://purl.org/dc/elements/1.1/date",
				"http://www.w3.org/2001/XMLSchema#date")).toString());
	}

}
