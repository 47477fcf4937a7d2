package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#long">long</a> Type of XML Schema,
 * derived from integer.
 */
public class LongType extends BuiltInDerivedType {

  protected LongType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "long", new Type[] { typeFactory.getBuiltInW3SchemaType("integer") });
  }

  /**
   * A value out of the range of long is rejected.
   */
  public Object parse(String value) throws TypeException {
    checkNull(value);
    try {
      // A value out of range, such as "9223372036854775808", throws NumberFormatException and is
      // reported as not a long.
      return Long.valueOf(value.trim());
    } catch (NumberFormatException ex) {
      throw new TypeException("Not a long: '" + value + "'.");
    }
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Long);
  }

  public Class getRepresentationClass() {
    return Long.class;
  }

}
