package de.lantevo.xmltypes;

/**
 * A TypeException is thrown when problems creating or accessing types occur.
 */
public class TypeException extends Exception
{

	/**
	 * Fixed so that serialized instances remain compatible.
	 */
	private static final long serialVersionUID = 3552713132213186785L;

	/**
	 * Carries only a message; no cause is chained.
	 */
	public TypeException(final String msg)
	{
		super(msg);
	}

}
