/*
 * Maps XML Schema date literals to Date objects and back again. parse wraps the Date constructor,
 * toLiteral casts the value and calls toString, and validate accepts only Date instances.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;
import de.lantevo.xmltypes.date.Date;

import java.text.ParseException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#date">date</a> Type of XML Schema
 */
public class DateType extends BuiltInPrimitiveType {

  protected DateType(TypeFactoryImpl typeFactory) {

    super(typeFactory, "date", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });

  }

  public Object parse(String value) throws TypeException {
    checkNull(value);

    try {
      return new Date(value);
    } catch (ParseException ex) {
      // The parse failure is turned into a TypeException, so callers deal with a single checked
      // exception type.
      throw new TypeException(ex.getMessage());
    }
  }

  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    return ((Date) value).toString();
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof Date);
  }

  public Class getRepresentationClass() {
    return Date.class;
  }

}
