/*
 * Fetches an RSS feed through databinding and treats the resource at the feed URL as a Channel.
 * For each item it prints the title, followed by the date when one is present.
 */
package examples;

import de.lantevo.mobilerss.Channel;
import de.lantevo.mobilerss.Item;
import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.xmltypes.date.Date;

import java.net.URL;
import java.util.Iterator;

/**
 * This example demonstrates rdf databinding
 * 
 */
public class Example5 {

  public static void main(String[] args) throws Exception {
    final RDFDatabinding binding = new RDFDatabinding();
    final String url = "http://www.w3.org/2000/08/w3c-synd/home.rss";
    binding.parse(new URL(url));

    // The same URL string that was used for parsing serves as the lookup key for the channel
    // resource.
    final Channel channel = (Channel) binding.getResource(url);
    for (Iterator it = channel.items().iterator(); it.hasNext();) {
      final Item item = (Item) it.next();
      final String title = item.getTitle();

      System.out.print(title);

      final Date date = (Date) item.getProperty("http://purl.org/dc/elements/1.1/date", "http://www.w3.org/2001/XMLSchema#date");
      // When getProperty returns null, only the title and the line break are printed.
      if (date != null) {
          System.out.print(" (" + date.toString() + ")");
      }

      System.out.println();
    }

  }
}
