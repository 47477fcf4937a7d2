/*
 * Walks an RDF collection by following rdf:first and rdf:rest links through the binding. hasNext
 * fetches the rdf:first value of the current list node and caches it; next returns that cached
 * value and moves to the rdf:rest node. So next returns what the preceding hasNext fetched, and
 * the walk ends at a node with no rdf:first value or after a missing rdf:rest.
 */
package de.lantevo.rdfschema;

import java.util.Iterator;

public class ListImpl extends ResourceImpl implements List {

    public Iterator iterator() {
        return new Iterator() {

            Resource currentList = ListImpl.this;

            Resource first = null;

            public boolean hasNext() {
                if (currentList != null) {
                    first = binding().getPropertyValue(currentList.about(), "http://www.w3.org/1999/02/22-rdf-syntax-ns#first");
                    return first != null;
                }

                return false;
            }

            public Object next() {
                if (currentList != null) {
                    Object nextFirst = first;

                    currentList = binding().getPropertyValue(currentList.about(),
                                                                        "http://www.w3.org/1999/02/22-rdf-syntax-ns#rest");

                    return nextFirst;
                }

                return null;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        };


    }
}
