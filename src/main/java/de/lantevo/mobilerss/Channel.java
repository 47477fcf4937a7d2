/*
 * Wraps an RSS 1.0 channel resource and returns the members of its items container as a list.
 */
package de.lantevo.mobilerss;

import de.lantevo.rdfschema.Container;
import de.lantevo.rdfschema.ResourceImpl;

import java.util.List;

public class Channel extends ResourceImpl {

	public final static String URI = "http://purl.org/rss/1.0/channel";
	
	public List items() {
		return ((Container) getProperty("http://purl.org/rss/1.0/items")).toList();
	}
	
}
