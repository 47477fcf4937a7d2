package de.lantevo.xmltypes;

/**
 * This is the generic interface for all types. It is the main access point to types and
 * offers operations for interacting with them.
 * <p>
 * Types are instantiated using the {@link TypeFactory TypeFactory} class
 * </p>
 * @see TypeFactory
 * @see de.lantevo.xmltypes
 */
public interface Type
{

	/**
	 * Returns an instance of <code>java.lang.Class</code> which can be used to represent this type
	 * in Java.
	 * @return a <code>java.lang.Class</code> representing the Java type suitable to represent a
	 * value belonging to this type
	 * @see #validate(Object)
	 */
	Class getRepresentationClass();

	/**
	 * Validates value.
	 * @param value (pre)parsed object representing the value to be checked
	 * @return whether value is acceptable as a representation of this type or not
	 * @see #getRepresentationClass()
	 */
	boolean validate(final Object value);

	/**
	 * Gets the list of all Base types.
	 * @return If this type is not derived from other types, <code>null</code> will be returned. For
	 * single inheritance, an array with one element will be returned. For multiple inheritance more
	 * elements may be contained in the array.
	 */
	Type[] getBaseTypes();

	/**
	 * Whether this type is a primitive of its type system rather than a derived one.
	 */
	boolean isPrimitive();

	/**
	 * An abstract type may have no values of its own.
	 */
	boolean isAbstract();

	String getName();

	/**
	 * Identifies the type system this type belongs to.
	 */
	String getTypeSystem();

	/**
	 * Redeclared so that printTypeHierarchy can rely on a readable representation.
	 */
	String toString();

	/**
	 * Creates a (string) representation of value according to the rules of this type
	 * @return a String representing value.
	 * @throws TypeException if value does not comply to the rules of this type.
	 */
	String toLiteral(Object value) throws TypeException;

	/**
	 * Parses literal.
	 * @param literal a String representing the type
	 * @return an object of the native structure required to represent the type.
	 * @see #getRepresentationClass()
	 * @throws TypeException if the literal does not comply to the rules of this type.
	 */
	Object parse(String literal) throws TypeException;

}
