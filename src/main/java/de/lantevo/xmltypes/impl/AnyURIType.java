/*
 * Parses anyURI literals into java.net.URI objects after trimming them, and counts only URI
 * instances as values of the type.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#anyURI">anyURI</a> Type of XML Schema
 */
public class AnyURIType extends BuiltInPrimitiveType {

  protected AnyURIType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "anyURI", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    try {
      // Leading and trailing white space is dropped first, so " a/b " gives the URI a/b.
      return new URI(value.trim());
    } catch (URISyntaxException ex) {
      // Only the message of the URISyntaxException is carried into the TypeException.
      throw new TypeException(ex.getMessage());
    }
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof URI);
  }

  public Class getRepresentationClass() {
    return URI.class;
  }

}
