/*
 * Receives namespace-resolved events from XMLReader, each with the current Scope giving the
 * element's inherited context.
 */
package de.lantevo.mobilexml;

public interface XMLReaderEventListener {
	
	public void elementBegin(Element element, XMLReader.Scope scope) throws XMLException;
	
	public void text(String content, XMLReader.Scope scope) throws XMLException;

	public void elementEnd(Element element, XMLReader.Scope scope) throws XMLException;

}
