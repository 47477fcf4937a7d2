package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#double">double</a> Type of XML Schema,
 * with the special values INF, -INF and NaN.
 */
public class DoubleType extends BuiltInPrimitiveType {

  /**
   * A decimal mantissa with an optional exponent; "1e5", ".5E-2" and "+3." all match.
   */
  private static final String NUMBER = "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?";

  protected DoubleType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "double", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    return Double.valueOf(toJavaForm(value));
  }

  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    return toXMLForm(String.valueOf(value));
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Double);
  }

  public Class getRepresentationClass() {
    return Double.class;
  }

  /**
   * Checks a double or float literal and returns it in the form Java reads, INF as Infinity.
   */
  static String toJavaForm(String value) throws TypeException {
    String s = value.trim();
    if ("INF".equals(s) || "-INF".equals(s)) {
      // "INF" gives "Infinity", "-INF" "-Infinity"; "+INF" matches nothing and is rejected.
      return s.substring(0, s.length() - 3) + "Infinity";
    }
    // Checked before Java reads it, since Java also accepts forms that are not literals here, such
    // as "Infinity", hex and a "d" suffix.
    if (!"NaN".equals(s) && !s.matches(NUMBER)) {
      throw new TypeException("Not a floating point number: '" + value + "'.");
    }
    return s;
  }

  /**
   * Turns Java's text of a double or float into the literal, Infinity as INF.
   */
  static String toXMLForm(String s) {
    // "-Infinity" gives "-INF"; "NaN" is already the literal.
    return s.endsWith("Infinity") ? s.substring(0, s.length() - 8) + "INF" : s;
  }

}
