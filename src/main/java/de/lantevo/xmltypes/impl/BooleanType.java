/*
 * Maps the four boolean literals to the shared Boolean constants, and counts only Boolean objects
 * as values.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#boolean">boolean</a> Type of XML Schema:
 * true, false, 1 and 0.
 */
public class BooleanType extends BuiltInPrimitiveType {

  protected BooleanType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "boolean", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    // Surrounding white space is ignored but case is not, so " 1 " gives TRUE while "True" is
    // rejected.
    String s = value.trim();
    if ("true".equals(s) || "1".equals(s)) {
      return Boolean.TRUE;
    } else if ("false".equals(s) || "0".equals(s)) {
      return Boolean.FALSE;
    }
    // The message quotes the input as given, before trimming.
    throw new TypeException("Not a boolean: '" + value + "'.");
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Boolean);
  }

  public Class getRepresentationClass() {
    return Boolean.class;
  }

}
