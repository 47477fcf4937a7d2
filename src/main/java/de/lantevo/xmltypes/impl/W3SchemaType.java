package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;

/**
 * Base class for all types defined by XML Schema
 */
public abstract class W3SchemaType extends AbstractTypeImpl {

  protected W3SchemaType(TypeFactoryImpl typeFactory, String localName, Type[] baseTypes) {
    super(typeFactory, localName, baseTypes);
  }

  /**
   * Constant value, so it can be called from the superclass constructor.
   */
  public String getTypeSystem() {
    return "http://www.w3.org/2001/XMLSchema";
  }

}
