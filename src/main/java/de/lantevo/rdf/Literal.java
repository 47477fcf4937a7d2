/*
 * RDF literal made of a lexical string plus an optional datatype and language. Its hash and its
 * ordering against other literals use these three values, while its id serves as about() and
 * matters only when it is compared with a node of another kind.
 */
package de.lantevo.rdf;

import java.io.Serializable;

/**
 * Representation of RDF literal.
 */
public class Literal extends RDFNode implements Serializable {

	private static final long serialVersionUID = 2236194900247342692L;

	private final String string;
	private final String datatype;
	private final String language;
	private final int hashCode;

	/**
	 * Created by the graph.
	 */
	protected Literal(String string, String datatype, String language, String id) {
		// The string is required; datatype and language may be null.
		super(id);
		if (string == null) {
			throw new IllegalArgumentException("string must not be null");
		}
		this.string = string;
		this.datatype = datatype;
		this.language = language;

		// A null datatype or language is skipped rather than hashed. For example, string "a" with
		// a language and no datatype gives 31*h("a") + h(language).
		int hash = string.hashCode();
		if (datatype != null) {
			hash = 31 * hash + datatype.hashCode();
		}
		if (language != null) {
			hash = 31 * hash + language.hashCode();
		}
		this.hashCode = hash;
	}

	public int compareTo(Object o) {
		if (o instanceof Literal) {
			if (this == o) {
				return 0;
			}
			Literal n = (Literal) o;
			// Fields are compared in turn, with null ordering before any string. So when the
			// strings match, a literal without a datatype sorts before one that has a datatype.
			int rv = StringUtil.compare(this.string, n.string);
			if (rv == 0) {
				rv = StringUtil.compare(this.datatype, n.datatype);
				if (rv == 0) {
					rv = StringUtil.compare(this.language, n.language);
				}
			}
			return rv;
		} else {
			// Against a node of another kind, falls back to comparing about() values, which here
			// is the literal's id.
			return super.compareTo(o);
		}
	}

	public String getString() {
		return string;
	}

	public int hashCode() {
		return hashCode;
	}

	public String getDatatype() {
		return datatype;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * @return the node identifier of this literal.
	 */
	public String about() {
		return id();
	}

	/**
	 * Returns RDF/XML-like representation.
	 */
	public String label() {
		// The language comes before the datatype: string a, language en and datatype d give
		// "a"@en^^<d>.
		return "\"" + string + "\""
				+ ((language != null) ? ("@" + language) : "")
				+ ((datatype != null) ? ("^^<" + datatype + ">") : "");
	}

}
