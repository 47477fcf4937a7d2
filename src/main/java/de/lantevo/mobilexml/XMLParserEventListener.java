/*
 * Receives raw element and text events from XMLParser: element names are not namespace-resolved
 * and attributes come as a reused list.
 */
package de.lantevo.mobilexml;

import java.util.List;

public interface XMLParserEventListener {
	
	public void elementBegin(Element element, List attributes) throws XMLException;
	
	public void text(String content) throws XMLException;

	public void elementEnd(String elementName) throws XMLException;

}
