package de.lantevo.www;

/**
 * Objekte, die eine spezifische URI repräsentieren.
 * 
 */
public interface URIReference {

  /**
   * Absolute URI Referenz.
   * 
   * @return  URI Referenz dieser Ressource.
   */
  String getURI();
  
}
