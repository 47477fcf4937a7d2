package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * The abstract ur-type of XML Schema, base of anyType and anySimpleType. It has no values of its
 * own, so parsing and writing throw AbstractTypeException.
 */
public abstract class UrType extends W3SchemaType {

  protected UrType(TypeFactoryImpl typeFactory, String localName, Type[] baseTypes) {
    super(typeFactory, localName, baseTypes);
  }

  public boolean isAbstract() {
    return true;
  }

  public boolean isPrimitive() {
    return false;
  }

  public Object parse(String literal) throws TypeException {
    throw new AbstractTypeException();
  }

  public String toLiteral(Object value) throws TypeException {
    throw new AbstractTypeException();
  }

  /**
   * No value belongs to an abstract type, so this is always false, for null too.
   */
  public boolean validate(Object value) {
    return false;
  }

  public Class getRepresentationClass() {
    return Object.class;
  }

}
