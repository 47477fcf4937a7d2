/*
 * Parses and writes float literals through the conversions shared with DoubleType, so INF and -INF
 * map to Java's infinities and back, and only Float objects count as values.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#float">float</a> Type of XML Schema,
 * with the special values INF, -INF and NaN.
 */
public class FloatType extends BuiltInPrimitiveType {

  protected FloatType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "float", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    // The text is checked and rewritten first; for example "-INF" becomes "-Infinity", which
    // Float.valueOf reads as negative infinity.
    return Float.valueOf(DoubleType.toJavaForm(value));
  }

  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    // Java writes an infinite Float as "Infinity", which toXMLForm turns into "INF".
    return DoubleType.toXMLForm(String.valueOf(value));
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Float);
  }

  public Class getRepresentationClass() {
    return Float.class;
  }

}
