package de.lantevo.www;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Content Type Datenstruktur nach MIME.
 */
public class ContentType implements Serializable, Comparable {
  
  
  private static final long serialVersionUID = -1219725238052146375L;
 
  public static final ContentType DEFAULT_CONTENT_TYPE = new ContentType("application/octet-stream", "Unknown content type");
  
  
  private final String title;
  
  //Type
  private final String mediaType;
  private final String subType;
  private final String type;
  
  //Parameters
  private final HashMap parameters;
  
  
  private String typeString;
  
  
  // RFC 2045 Spec. für MIME:
  static private final char[] tspecials =
  		{ '(', ')', '<', '>', '@', ',', ';', ':', '\\', '\"', '/', '[', ']', '?', '=' };

  
  
  public ContentType(String mediaType, String subType, 
          							 Map parameters) {
  	this(mediaType, subType, parameters, null);
  }
  
  public ContentType(String mediaType, String subType, 
  											 Map parameters, 
  											 String title) {
	
  	// Type parts are lowercased so equality ignores their case. Map keys and values are copied as
  	// given.
  	this.mediaType = mediaType.toLowerCase();
		this.subType = subType.toLowerCase();
		
		this.type = this.mediaType + "/" + this.subType;
		
		//Parameters:
		if (parameters != null) {
		  // The map is copied, so later changes to the caller's map do not alter this object.
		  this.parameters = new HashMap(parameters);
		} else {
		  this.parameters = new HashMap(0);
		}
		
		this.title = title;
	}
  
  public ContentType(final String contentType) {
    this(contentType, null);
  }
  
  public ContentType(final String contentType, final String title) {
		
  	// Example: text/html; charset="UTF-8" gives text, html and charset=UTF-8. An empty string
  	// throws NoSuchElementException. A type without / throws StringIndexOutOfBoundsException.
  	final StringTokenizer sTok = new StringTokenizer(contentType, ";");
    //Type (Media-type/sub-type):
    final String type = sTok.nextToken().trim().toLowerCase();
    final int i = type.indexOf('/');
    this.mediaType = type.substring(0, i);
    this.subType = type.substring(i+1);
    this.type = this.mediaType + "/" + this.subType;
    //Parameters:
    this.parameters = new HashMap(sTok.countTokens());
    while (sTok.hasMoreTokens()) {
      final String token = sTok.nextToken();
      // A parameter without = makes j -1 and substring throws StringIndexOutOfBoundsException.
      final int j = token.indexOf('=');
      final String key = token.substring(0, j).trim().toLowerCase();
      String val = token.substring(j+1).trim();
      // Quotes are stripped only when both ends carry one. Inner characters are left as they are.
      if (val.startsWith("\"") && val.endsWith("\"")) {
        val = val.substring(1, val.length() - 1);
      }
      this.parameters.put(key, val);
    }
    //Title
    this.title = title;
    
	}
	
  private String createTypeString() {
    if (this.parameters.isEmpty()) {
      return this.type;
    }
    final StringBuffer s = new StringBuffer(this.type);
    final String[] attrNames = getAttributes();
    // Keys are sorted so equal parameter sets give the same string whatever the HashMap order, for
    // example boundary before charset.
    Arrays.sort(attrNames);
    for (int i=0; i<attrNames.length; i++) {
      final String key = attrNames[i];
      s.append(";").append(key).append("=");
      final String val = (String)this.parameters.get(key);
      // Values containing spaces, controls or tspecials are quoted. An empty value counts as a
      // token and is written bare.
      if (isToken(val)) {
        s.append(val);
      } else {
        s.append('\"').append(val).append('\"');
      }
    }
    return s.toString();
  }
  
  /**
	 * Überprüft, ob der String den Vorgaben des Tokens entspricht.
	 */
	private static final boolean isToken(String s) {
	  // RFC 2045 Spec. für MIME:
    
	  for (int i=0; i < s.length(); i++) {
	    final char c = s.charAt(i);

	    // The numbers are octal: 040 is space, 0177 is DEL and 0377 is 255. Controls, DEL and
	    // characters above Latin-1 are never token characters.
	    if (c == ' ' || c < 040 || c == 0177 || c > 0377) {
	      return false;
	    }
	    for (int j=0; j < tspecials.length; j++) {
	      if (c == tspecials[j]) {
	        return false;
	      }
	    }
    }
	  return true;
	}
	
	/**
	 * Medien-Type.
	 * 
	 * Der Medien-Type setzt sich aus einem Typ (z.B. "text") und einem Sub-Type
	 * (z.B "html") zusammen, so z.B. "text/html". 
	 *   
	 * @return Medien-Type
	 */
	public String getType() {
	  return this.type;
	}
	
	public String getMediaType() {
		return mediaType;
	}

  public String getSubType() {
    return this.subType;
  }
	
	/**
	 * Medien-Type inklusive Attribute.
	 * 
	 * Zum Medien-Typ werden zuzüglich optionale Attribute dargestellt, so z.B.
	 * "text/html;charset=blub". Achtung: Bei mehreren Attributen wird
	 * lexikographisch sortiert, damit diese String für gleiche Content Type
	 * Definitionen auch gleich ist.
	 * 
	 * @return Medien-Type inklusive Attribute.
	 */
	public String getTypeString() {
	  // Computed once. This holds because type and parameters are not modified after construction.
	  if (this.typeString == null) {
	    this.typeString = createTypeString();
	  }
	  return this.typeString;
	}

	public String getTitle() {
		return this.title;
	}
	
	public String getParameter(final String key) {
	  return (String)this.parameters.get(key);
	}

	public String[] getAttributes() {
	  final Set keys = this.parameters.keySet();
	  return (String[])keys.toArray(new String[keys.size()]);
  }
  
  /**
   * Textuelle Darstellung.
   * 
   * Ist ein Titel gesetzt, wird folgende Form ausgegeben:
   * <em>titel</em> (<em>type</em>)
   * 
   * Ansonsten wird nur der Type inklusive Attribute ausgegeben.
   * 
   * @return Texutelle Darstellung des ContentType
   */
	public String toString() {
		if(title != null && !"".equals(title)) {
			return title + " (" + getTypeString() + ")";
		} else {
			return getTypeString();
		}
	}

	/**
	 * Vergleich nur der Type-Unterschiedung (ohne Beachtung der Attribute).
	 * 
	 * @param ct
	 * @return <code>true</code>: Types sind gleich.
	 */
  public boolean typeEquals(final ContentType ct) {
    return this.getType().equals(ct.getType());
  }
  
  /**
   * Vergleich nur der Content-Type-Gleichheit (ohne Beachtung der Attribute).
   * 
   * @param contentType
   * @return <code>true</code>: Types sind gleich.
   */
  public boolean typeEquals(final String contentType) {
    return this.getType().equals(parseType(contentType));
  }
	
	/**
	 * Extrahiert den MimeType aus einer Content-Type-Angabe.
	 *  
	 * Beispiel:
	 * <pre>parseType("text/html; charset=UTF-8")</pre>
	 * 
	 * ergibt: "text/html"
	 * 
	 * @param contentType	Content-Type Angabe
	 * @return	MimeType
	 */
	public static String parseType(final String contentType) {
		// Without a semicolon the whole string is lowercased but not trimmed, so surrounding
		// spaces stay.
		int idx = contentType.indexOf(';');
		if (idx >= 0) {
			return contentType.substring(0, idx).trim().toLowerCase();
		} else {
			return contentType.toLowerCase();
		}		
	}
  
  /**
   * equals, hashCode and compareTo all use the type string. The title is ignored, but parameters
   * count, so text/html and text/html;charset=x differ.
   */
  public int hashCode() {
    return getTypeString().hashCode();
  }
  
  public boolean equals(final Object o) {
    if (o == null || ! (o instanceof ContentType)) {
      return false;
    } else {
      return getTypeString().equals(((ContentType)o).getTypeString());
    }
  }


  /**
   * Comparing against anything other than a ContentType throws ClassCastException.
   */
  public int compareTo(final Object o) {
    return getTypeString().compareTo(((ContentType)o).getTypeString());
  }


  
}
