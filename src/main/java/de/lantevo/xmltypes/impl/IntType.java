package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#int">int</a> Type of XML Schema,
 * derived from long.
 */
public class IntType extends BuiltInDerivedType {

  protected IntType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "int", new Type[] { typeFactory.getBuiltInW3SchemaType("long") });
  }

  /**
   * A value out of the range of int is rejected.
   */
  public Object parse(String value) throws TypeException {
    checkNull(value);
    try {
      // A value out of range, such as "2147483648", throws NumberFormatException and is reported
      // as not an int.
      return Integer.valueOf(value.trim());
    } catch (NumberFormatException ex) {
      throw new TypeException("Not an int: '" + value + "'.");
    }
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Integer);
  }

  public Class getRepresentationClass() {
    return Integer.class;
  }

}
