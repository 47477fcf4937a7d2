/*
 * Creates Type objects from URI strings through an abstract factory whose newInstance always
 * returns a TypeFactoryImpl, and prints a type and its base types recursively, indenting one space
 * more per level.
 */
package de.lantevo.xmltypes;

import de.lantevo.xmltypes.impl.TypeFactoryImpl;

public abstract class TypeFactory
{

	public static TypeFactory newInstance() throws TypeFactoryConfigurationException
	{
		return new TypeFactoryImpl();
	}

	public abstract Type getType(final String uriString) throws TypeException;

	public final static void printTypeHierarchy(final Type t)
	{
		printTypeHierarchy(t, "");
	}

	private final static void printTypeHierarchy(final Type t, final String indent)
	{
		System.out.println(indent + t + " (" + t.getClass().getName() + ")");
		final Type[] baseTypes = t.getBaseTypes();
		// Null means the type has no base types, which ends the recursion.
		if (baseTypes != null)
		{
			for (int i = 0; i < baseTypes.length; i++)
			{
				printTypeHierarchy(baseTypes[i], indent + " ");
			}
		}
	}

}
