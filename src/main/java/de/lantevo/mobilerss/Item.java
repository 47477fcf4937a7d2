/*
 * Wraps an RSS 1.0 item resource and reads its title and description as strings, with a
 * placeholder for an empty title.
 */
package de.lantevo.mobilerss;

import de.lantevo.rdfschema.ResourceImpl;

public class Item extends ResourceImpl {

	public final static String URI = "http://purl.org/rss/1.0/item";
	
	public String getTitle() {
		String title = String.valueOf(getProperty("http://purl.org/rss/1.0/title", (String) null));
		if (title == null || title.length()==0) {
			return "<untitled>";
		}
		return title;
	}
	
	public String getDescription() {
		return String.valueOf(getProperty("http://purl.org/rss/1.0/description", (String) null));
	}
	
}
