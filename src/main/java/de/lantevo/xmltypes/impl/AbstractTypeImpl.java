/*
 * Shared base for the type classes. It fixes the factory, the full name and the base types at
 * construction time, and it gives subclasses a default literal conversion and a null check to
 * reuse.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;

/**
 * Base implementation of a Type, named by its type system URI, "#" and its local name
 */
public abstract class AbstractTypeImpl implements Type {

  protected final TypeFactoryImpl typeFactory;

  protected final String name;

  protected final Type[] baseTypes;

  protected AbstractTypeImpl(TypeFactoryImpl typeFactory, String localName, Type[] baseTypes) {
    this.typeFactory = typeFactory;
    this.name = new StringBuffer().append(getTypeSystem()).append("#").append(localName).toString();
    this.baseTypes = baseTypes;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }

  public Type[] getBaseTypes() {
    return baseTypes;
  }

  public String toLiteral(Object value) throws TypeException {
    checkNull(value);
    return String.valueOf(value);
  }

  /**
   * Null is rejected with an unchecked IllegalArgumentException, not with a TypeException.
   */
  protected void checkNull(Object value) {
    if (value == null) {
      throw new IllegalArgumentException("argument must not be null");
    }
  }

}
