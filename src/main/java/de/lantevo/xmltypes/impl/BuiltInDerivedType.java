/*
 * Base for the concrete XML Schema types that derive from other types. These types can be used for
 * parsing because they are not abstract, and they are marked as non-primitive.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;

public abstract class BuiltInDerivedType extends W3SchemaType {

  protected BuiltInDerivedType(TypeFactoryImpl typeFactory, String localName, Type[] baseTypes) {
    super(typeFactory, localName, baseTypes);
  }

  public boolean isAbstract() {
    return false;
  }

  public boolean isPrimitive() {
    return false;
  }

}
