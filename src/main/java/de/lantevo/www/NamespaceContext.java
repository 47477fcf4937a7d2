package de.lantevo.www;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class NamespaceContext implements Serializable {
  
	private static final long serialVersionUID = 6223274343696223240L;
	
	/**
	 * Both maps point to the same Mapping objects. mappings is kept sorted descending by namespace
	 * URI, ignoring case.
	 */
	private final HashMap prefix2ns = new HashMap();
  private final HashMap ns2prefix = new HashMap();
  private final ArrayList mappings = new ArrayList();
  
  private int nscounter = 0;
	
  /**
   * 
   * @param defineDefaults <code>true</code> Standard-Prefixe definieren.
   */
	public NamespaceContext(final boolean defineDefaults) {
		
		if (defineDefaults) {
      defineNamespacePrefix("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
      defineNamespacePrefix("rdfs", "http://www.w3.org/2000/01/rdf-schema#");
      defineNamespacePrefix("owl", "http://www.w3.org/2002/07/owl#");
      defineNamespacePrefix("dc", "http://purl.org/dc/elements/1.1/");
      defineNamespacePrefix("xsd", "http://www.w3.org/2001/XMLSchema#");
      defineNamespacePrefix("geo", "http://www.w3.org/2003/01/geo/wgs84_pos#");
			defineNamespacePrefix("rss", "http://purl.org/rss/1.0/");
      defineNamespacePrefix("mh", "http://www.ontology.example/Ontologie/");
		}
		
	}

	/**
   * Definiert ein neues Namensraum-Prefix.
   * 
   * @param prefix  Parfix
   * @param namespaceURI  Namensraum-URI, für welche das Prefix gelegt wird.
   */
  public void defineNamespacePrefix(final String prefix, final String namespaceURI) {
    if (prefix == null) throw new IllegalArgumentException("prefix must not be null");
    if (namespaceURI == null) throw new IllegalArgumentException("namespaceURI must not be null");
    
    final Mapping mapping = new Mapping(prefix, namespaceURI);
    
    // a redefined prefix no longer stands for its old namespace
    final Mapping old = (Mapping)this.prefix2ns.get(prefix);
    if (old != null) {
      this.mappings.remove(old);
      if (this.ns2prefix.get(old.namespaceURI) == old) this.ns2prefix.remove(old.namespaceURI);
    }
    
    // store sorted prefix; a namespace that is already mapped goes beside its mapping
    int pos = Collections.binarySearch(this.mappings, mapping);
    if (pos < 0) pos = -pos - 1;
    this.mappings.add(pos, mapping);
    
    this.prefix2ns.put(prefix, mapping);
    this.ns2prefix.put(namespaceURI, mapping);
  }
	
	/**
	 * Mappings are re-added in sorted order. nscounter is not copied, so the copy starts at ns1
	 * again and skips prefixes already taken.
	 */
	public NamespaceContext copy() {
		final NamespaceContext copy = new NamespaceContext(false);
		final Iterator it = this.mappings.iterator();
		while (it.hasNext()) {
			final Mapping m = (Mapping)it.next();
			copy.defineNamespacePrefix(m.prefix, m.namespaceURI);
		}
		return copy;
	}

  /**
   * Namensraum zu einem Prefix.
   * 
   * @param prefix  Prefix
   * @return Namensraum bzw. <code>null</code> wenn das Prefix nicht in diesem
   *              Kontext gesetzt ist.
   */
	public String getNamespaceURI(final String prefix) {
    if (prefix == null) throw new IllegalArgumentException("prefix must not be null");
    final Mapping m = (Mapping)this.prefix2ns.get(prefix);
    return m == null ? null : m.namespaceURI;
  }
  
	/**
   * Prefix für einen Namensraum.
	 * 
	 * @param namespaceURI	Namensraum, für welchen das Prefix gefunden werden
	 *                      soll.
	 * @return Prefix bzw. <code>null</code> wenn der Namensraum nicht in diesem
   *              Kontext keinem Prefix zugeordnet ist.
	 */
  public String getPrefix(final String namespaceURI) {
    if (namespaceURI == null) throw new IllegalArgumentException("namespaceURI must not be null");
    final Mapping m = (Mapping)this.ns2prefix.get(namespaceURI);
    return m == null ? null : m.prefix;
  }
  
  /**
   * Prefixe im diesem Kontext.
   * 
   * @return  Alle Prefixe (Strings) für dieses Kontext.
   */
  public Iterator getPrefixes() {
    // Order is unspecified because the keys come from a HashMap.
    return this.prefix2ns.keySet().iterator();
  }
  
  /**
   * Namensräume in diesem Kontext.
   * 
   * @return  Alle Namensräume (Strings) für dieses Kontext.
   */
  public Iterator getNamespaces() {
    return this.ns2prefix.keySet().iterator();
  }
  
  public String createQName(final String localName, final String namespaceURI) {
    if (localName == null) throw new IllegalArgumentException("localName must not be null");
    if (namespaceURI == null) throw new IllegalArgumentException("namespaceURI must not be null");
    // An empty namespace returns the bare local name. An unknown namespace yields the
    // {namespace}local form.
    if ("".equals(namespaceURI)) return localName;
    final String prefix = getPrefix(namespaceURI);
    if (prefix == null) {
      return new StringBuffer().append('{').append(namespaceURI).append('}').append(localName).toString();
    }
    return new StringBuffer().append(prefix).append(':').append(localName).toString();
  }
  
  private Mapping findMapping(final String uri) {
    final int size = this.mappings.size();
    int i = 0;
    while(i < size) {
      final Mapping m = (Mapping)this.mappings.get(i);
      if (uri.startsWith(m.namespaceURI)) {
        return m;
      }
      i++;
    }
    return null;
  }
  
  /**
   * Kurzform für eine URI.
   * 
   * @param uri URI, deren Kurzform zurückgegeben werden soll
   * @return Kurzform (Prefix-Denkweise) der URI bzgl. dieses
   *              Kontextes, bzw. - falls kein passendes Prefix
   *              gefunden wird - unverändert die URI.
   */
  public String toShortForm(final String uri) {
    final Mapping m = findMapping(uri);
    if (m != null) {
      return new StringBuffer()
                .append(m.prefix).append(':')
                .append(uri.substring(m.namespaceURI.length()))
                .toString();
    }
    return uri;
  }
  
  /**
   * Erstellt einen Prefix für einen bestimmten Namensraum.
   * 
   * <p>Zuerst wird geschaut, ob für den Namensraum bereits ein passendes
   * Prefix in diesem Kontext definiert ist.</p>
   * 
   * <p>Wenn dies nicht der Fall ist, wird ein neues Prefix festgelegt.</p>
   * 
   * @param namespace Namensraum
   * @return Prefix für diesen Namensraum.
   */
  public String createAndDefineNamespacePrefix(final String namespace) {
    //Namensraum-Teil rausfinden, der "Namensraum":
    int end = 0;
    int i = namespace.length() - 1;
    while (i >= 0) {
      if (! Character.isLetterOrDigit(namespace.charAt(i))) {
        end = i;
        break;
      }
      i--;
    }
    // If every character is a letter or digit, end stays 0 and only the first character is kept.
    // An empty namespace throws StringIndexOutOfBoundsException here.
    final String namespaceURI = namespace.substring(0, end + 1);
    
    //Gibt es bereits einen Prefix für den Namensraum?
    String prefix = getPrefix(namespaceURI);
    if (prefix == null) {
      //Noch kein Prefix für den Namensraum definiert, 
      //daher ein neues erstellen, nie ein schon vorhandenes
      prefix = "ns" + (++this.nscounter);
      while (this.prefix2ns.containsKey(prefix)) {
        prefix = "ns" + (++this.nscounter);
      }
      defineNamespacePrefix(prefix, namespaceURI);
    } //Prefix bereits definiert.
      
    return prefix;
  }
  
  
  /**
   * Mapping Prefix<->Namensraum.
   */
  public static class Mapping implements Comparable, Serializable{
    
    private static final long serialVersionUID = 3544827077509909209L;

    /** <em>Prefix</em> für {@link #namespaceURI}. */
    final public String prefix;
    /** <em>Namensraum</em>für {@link #prefix}. */
    final public String namespaceURI;
    
    /**
     * Neues Prefix-Mapping.
     * 
     * @param prefix      Prefix
     * @param namespaceURI  Namensraum für das Prefix.
     */
    public Mapping(final String prefix, final String namespaceURI) {
      this.prefix = prefix;
      this.namespaceURI = namespaceURI;
    }

    /**
     * Vergleich zweier {@link NamespaceContext.Mapping NamespaceContext}.
     */
    public int compareTo(final Object o) {
      // absteigend sortiert, damit längere Namensräume vor ihren Anfangsstücken stehen
      return - this.namespaceURI.compareToIgnoreCase(((Mapping)o).namespaceURI);
    }
    
    /**
     * Textuelle Darstellung dieses Mappings (Prefix, "=" und Namensraum).
     */
    public String toString() {
      return new StringBuffer()
                .append(this.prefix)
                .append('=')
                .append(this.namespaceURI)
                .toString();
    }
  }
  
}
