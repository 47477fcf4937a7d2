/*
 * An XML element name, rendered as {namespace}localName, or as the plain name when it has no
 * namespace.
 */
package de.lantevo.mobilexml;

public class Element extends Item {

	protected Element(String name) {
		super(name);
	}

	public String toString() {
		return hasNamespace() ? new StringBuffer().append("{").append(namespaceURI).append("}").append(localName)
				.toString() : name;
	}

}
