package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;

/**
 * The anySimpleType, derived from anyType, from which all simple types are derived.
 */
public class AnySimpleType extends UrType {

  /**
   * Needs anyType already registered in the factory, otherwise the base array holds null.
   */
  protected AnySimpleType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "anySimpleType", new Type[] { typeFactory.getBuiltInW3SchemaType("anyType") });

  }

}
