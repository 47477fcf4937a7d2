/*
 * Reads RDF container members through the numbered membership properties _1, _2 and so on in the
 * rdf namespace. li(int) and li(int, String) turn an index into that property URI and fetch it
 * through the inherited property lookup. The toList methods call them with rising indexes until
 * one returns null.
 */
package de.lantevo.rdfschema;

import de.lantevo.rdf.RDFException;

import java.util.ArrayList;

public abstract class ContainerImpl extends ResourceImpl implements Container {


	private static final String[] liProperties;
	
	static {
		// Slot 0 stays null so an index maps straight to its slot; indexes 1 to 10 are built once
		// here, and larger ones are built on each call in liProperty.
		liProperties = new String[11];
		for (int i=1 ; i<liProperties.length ; i++) {
			liProperties[i] = new StringBuffer().append("http://www.w3.org/1999/02/22-rdf-syntax-ns#").append("_").append(i).toString();
		}
	}

    private String liProperty(int i) {
        if (i<=0)
            throw new RDFException("Value of container membership property must be greater than 0.");
        return i<liProperties.length ? liProperties[i] : new StringBuffer().append("http://www.w3.org/1999/02/22-rdf-syntax-ns#").append("_").append(i).toString();
    }

    public Resource li(int i) {
        return getProperty(liProperty(i));
    }

    public Object li(int i, String datatype) {
        return getProperty(liProperty(i), datatype);
    }


	/**
	 * @see de.lantevo.rdfschema.Container#toList()
	 */
	public java.util.List toList() {
		ArrayList result = new ArrayList();
		Resource li = null;
		int i=1;
		// Stops at the first missing index, so with members _1, _2 and _4 only two are returned.
		while ((li = li(i)) != null) {
		    result.add(li);
		    i++;
		}
		return result;
	}

    public java.util.List toList(String datatype) {
        ArrayList result = new ArrayList();
        Object o = null;
        int i=1;
        while ((o = li(i, datatype)) != null) {
            result.add(o);
            i++;
        }
        return result;
    }
}
