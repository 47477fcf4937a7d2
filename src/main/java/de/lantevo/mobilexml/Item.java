/*
 * Common base for XML elements and attributes. It holds the raw name and the namespace parts,
 * which are filled in by code in this package. getItemURI joins the namespace URI and the local
 * name directly, with no separator, and falls back to the raw name.
 */
package de.lantevo.mobilexml;

public abstract class Item {

	final String name;

	String localName;
	String namespacePrefix;
	String namespaceURI;

	protected Item(String name) {
		this.name = name;
	}

	public String getLocalName() {
		return localName;
	}

	public String getName() {
		return name;
	}

	public String getNamespacePrefix() {
		return namespacePrefix;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public boolean hasNamespace() {
		return (namespaceURI != null);
	}

	public String getItemURI() {
		if (hasNamespace()) {
			return new StringBuffer().append(namespaceURI).append(localName).toString();
		} else {
			return name;
		}
	}

	/**
	 * Overloads rather than overrides Object.equals, and needs localName to be non-null. Two null
	 * namespace URIs count as equal.
	 */
	public boolean equals(String localName, String namespaceURI) {
		return (this.localName.equals(localName) && ((this.namespaceURI == null && namespaceURI == null) || (this.namespaceURI != null && this.namespaceURI
				.equals(namespaceURI))));
	}

}
