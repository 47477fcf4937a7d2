package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

import java.math.BigDecimal;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#decimal">decimal</a> Type of XML Schema
 */
public class DecimalType extends BuiltInPrimitiveType {

  protected DecimalType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "decimal", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });
  }

  /**
   * Digits with an optional sign and decimal point; no exponent.
   */
  public Object parse(String value) throws TypeException {
    checkNull(value);
    String s = value.trim();
    // Checked first because BigDecimal also accepts exponents. "1.", ".5" and "-0.25" pass; "."
    // and "1e3" do not.
    if (!s.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)")) {
      throw new TypeException("Not a decimal: '" + value + "'.");
    }
    return new BigDecimal(s);
  }

  /**
   * Written without an exponent, which a decimal literal may not have.
   */
  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    // toPlainString writes a value such as 1E+3 as "1000".
    return ((BigDecimal) value).toPlainString();
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof BigDecimal);
  }

  public Class getRepresentationClass() {
    return BigDecimal.class;
  }

}
