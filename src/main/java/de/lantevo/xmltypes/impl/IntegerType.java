/*
 * Parses integer literals of any length into BigInteger after trimming, and counts only BigInteger
 * objects as values.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

import java.math.BigInteger;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#integer">integer</a> Type of XML Schema,
 * derived from decimal.
 */
public class IntegerType extends BuiltInDerivedType {

  protected IntegerType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "integer", new Type[] { typeFactory.getBuiltInW3SchemaType("decimal") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    String s = value.trim();
    // The pattern admits an optional sign and at least one digit, so "1.0", "1e3" and an empty
    // string are all rejected.
    if (!s.matches("[+-]?\\d+")) {
      throw new TypeException("Not an integer: '" + value + "'.");
    }
    return new BigInteger(s);
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof BigInteger);
  }

  public Class getRepresentationClass() {
    return BigInteger.class;
  }

}
