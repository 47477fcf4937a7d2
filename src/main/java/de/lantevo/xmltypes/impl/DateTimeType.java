/*
 * Maps XML Schema dateTime literals to DateTime objects and back again. parse builds a DateTime
 * from the literal, toLiteral relies on DateTime.toString, and validate only checks the object's
 * class.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;
import de.lantevo.xmltypes.date.DateTime;

import java.text.ParseException;

/**
 * Represents the <a href="http://www.w3.org/TR/xmlschema-2/#dateTime">dateTime</a> Type of XML Schema
 */
public class DateTimeType extends BuiltInPrimitiveType {

  protected DateTimeType(TypeFactoryImpl typeFactory) {

    // The base type is looked up in the factory, so anySimpleType must already be stored there
    // when this constructor runs.
    super(typeFactory, "dateTime", new Type[] { typeFactory.getBuiltInW3SchemaType("anySimpleType") });

  }

  public Object parse(String value) throws TypeException {
    checkNull(value);
    try {
      return new DateTime(value);
    } catch (ParseException ex) {
      // A ParseException is rethrown as a TypeException that carries only its message.
      throw new TypeException(ex.getMessage());
    }
  }

  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    return ((DateTime) value).toString();
  }

  public boolean validate(Object value) {
    checkNull(value);
    return (value instanceof DateTime);
  }

  public Class getRepresentationClass() {
    return DateTime.class;
  }

}
