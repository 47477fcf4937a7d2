/*
 * Registry of type objects, keyed by their full names. The constructor creates and stores each
 * built-in type. getType resolves a name for callers, and getBuiltInW3SchemaType lets a type's
 * constructor find its base type. Lookups are exact string matches against the map keys.
 */
package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.Type;
import de.lantevo.xmltypes.TypeException;
import de.lantevo.xmltypes.TypeFactory;

import java.util.HashMap;

public class TypeFactoryImpl extends TypeFactory {

  private final HashMap types;

  public TypeFactoryImpl() {
    super();
    this.types = new HashMap();

    // Register the built-in XML Schema types
    types.put("http://www.w3.org/2001/XMLSchema#anyType", new AnyType(this));
    // The order of these puts matters. Each constructor fetches its base type from this map, so
    // anyType must be stored before anySimpleType, and anySimpleType before the types that derive
    // from it. A base type that is not yet stored comes back as null.
    types.put("http://www.w3.org/2001/XMLSchema#anySimpleType", new AnySimpleType(this));
    types.put("http://www.w3.org/2001/XMLSchema#string", new StringType(this));
    types.put("http://www.w3.org/2001/XMLSchema#anyURI", new AnyURIType(this));
    types.put("http://www.w3.org/2001/XMLSchema#boolean", new BooleanType(this));
    types.put("http://www.w3.org/2001/XMLSchema#double", new DoubleType(this));
    types.put("http://www.w3.org/2001/XMLSchema#float", new FloatType(this));
    types.put("http://www.w3.org/2001/XMLSchema#decimal", new DecimalType(this));
    types.put("http://www.w3.org/2001/XMLSchema#integer", new IntegerType(this));

    types.put("http://www.w3.org/2001/XMLSchema#long", new LongType(this));
    types.put("http://www.w3.org/2001/XMLSchema#int", new IntType(this));
    types.put("http://www.w3.org/2001/XMLSchema#date", new DateType(this));
    types.put("http://www.w3.org/2001/XMLSchema#dateTime", new DateTimeType(this));

    // RDF
    types.put("http://www.w3.org/1999/02/22-rdf-syntax-ns#XMLLiteral", new XMLLiteral(this));

  }

  public Type getType(String name) throws TypeException {
    Type t = (Type) types.get(name);
    // An unknown name raises a TypeException instead of returning null.
    if (t == null) {
      throw new TypeException(new StringBuffer().append("No type available for ").append(name).append(".").toString());
    }
    return t;
  }

  W3SchemaType getBuiltInW3SchemaType(String name) {
    return (W3SchemaType) types.get(new StringBuffer().append("http://www.w3.org/2001/XMLSchema#").append(name)
        .toString());
  }

}
