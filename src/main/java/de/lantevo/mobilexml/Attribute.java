/*
 * An XML attribute: a name plus its value, rendered as {namespace}localName="value", or as
 * name="value" when it has no namespace.
 */
package de.lantevo.mobilexml;

public class Attribute extends Item {

	final String value;

	protected Attribute(String name, String value) {
		super(name);
		this.value = value;
	}

	public String toString() {
		return (hasNamespace() ? new StringBuffer().append("{").append(namespaceURI).append("}").append(localName)
				.toString() : name) + "=\"" + value + "\"";
	}

	public String getValue() {
		return value;
	}
}
