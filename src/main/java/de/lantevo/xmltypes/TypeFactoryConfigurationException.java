package de.lantevo.xmltypes;

/**
 * The TypeFactoryConfigurationException is thrown when the TypeFactory cannot be configured
 * correctly.
 * @see TypeFactory
 */
public class TypeFactoryConfigurationException extends Exception
{

	/**
	 * Fixed so that serialized instances remain compatible.
	 */
	private static final long serialVersionUID = -4902655527401441278L;

	/**
	 * Carries only a message; no cause is chained.
	 */
	public TypeFactoryConfigurationException(final String message)
	{
		super(message);
	}

}
