/*
 * Base for concrete XML Schema primitive types such as date and dateTime. These types are usable
 * because they are not abstract, and they are flagged as primitive.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;

public abstract class BuiltInPrimitiveType extends W3SchemaType {

  protected BuiltInPrimitiveType(TypeFactoryImpl typeFactory, String localName, Type[] baseTypes) {
    super(typeFactory, localName, baseTypes);
  }

  public boolean isAbstract() {
    return false;
  }

  public boolean isPrimitive() {
    return true;
  }

}
