/*
 * Loads an RDF document through databinding and finds the resource named by the document's own
 * URL. It then prints that resource's description values and a date typed as dateTime.
 */
package examples;

import de.lantevo.rdfschema.RDFDatabinding;
import de.lantevo.rdfschema.Resource;
import de.lantevo.xmltypes.date.DateTime;

import java.net.URL;
import java.util.Locale;

/**
 * This example demonstrates rdf databinding
 * 
 */
public class Example4 {

  public static void main(String[] args) throws Exception {
    final RDFDatabinding binding = new RDFDatabinding();
    final URL url = new URL("http://www.rdf-samples.example/rdf/example4.rdf");

    binding.parse(url);

    Resource item = binding.getResource(url.toString());

    Resource[] propertyValues = item.getProperties("http://purl.org/dc/elements/1.1/description");

    for (int i = 0; i < propertyValues.length; i++)
      System.out.println(propertyValues[i]);

    // The cast to Locale selects the getProperty overload that takes a Locale, rather than the
    // overload that takes a type name string.
    System.out.println(item.getProperty("http://purl.org/dc/elements/1.1/description", (Locale) null));

    DateTime datePropertyValue;

    // The result is cast to DateTime, which matches the dateTime type name passed as the second
    // argument.
    datePropertyValue = (DateTime) item.getProperty("http://purl.org/dc/elements/1.1/date",
        "http://www.w3.org/2001/XMLSchema#dateTime");
    System.out.println(datePropertyValue.toDate());
  }
}
