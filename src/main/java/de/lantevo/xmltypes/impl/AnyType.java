package de.lantevo.xmltypes.impl;

/**
 * The anyType, the base type from which all types are derived.
 */
public class AnyType extends UrType {

  /**
   * The root of the hierarchy, so its base types are null rather than an empty array.
   */
  protected AnyType(TypeFactoryImpl typeFactory) {
    super(typeFactory, "anyType", null);

  }

}
