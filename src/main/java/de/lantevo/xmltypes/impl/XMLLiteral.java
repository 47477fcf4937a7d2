/*
 * Describes RDF's XMLLiteral type, whose values are the XML text held as Strings; parse returns
 * its input unchanged.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.TypeException;

/**
 * The rdf:XMLLiteral type of RDF, whose value is the XML text as a String.
 */
public class XMLLiteral extends AbstractTypeImpl {

  protected XMLLiteral(TypeFactoryImpl typeFactory) {
    // Passes null as the base types.
    super(typeFactory, "XMLLiteral", null);
  }

  public String getTypeSystem() {
    // The RDF namespace without its trailing '#', naming the type system this type belongs to.
    return "http://www.w3.org/1999/02/22-rdf-syntax-ns";
  }

  public boolean isAbstract() {
    return false;
  }

  public boolean isPrimitive() {
    return true;
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    return value;
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof String);
  }

  public Class getRepresentationClass() {
    return String.class;
  }

}
