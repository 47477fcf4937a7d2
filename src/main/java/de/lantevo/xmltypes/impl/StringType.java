/*
 * Represents the string type, whose value is the literal itself; only String objects count as
 * values.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#string">string</a> Type of XML Schema
 */
public class StringType extends BuiltInPrimitiveType {

  protected StringType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "string", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    // Nothing is trimmed, so " a " stays " a ".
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
