/*
 * Unchecked exception whose message is the missing property name in single quotes.
 */
package de.lantevo.util;

public class UndefinedPropertyException extends RuntimeException {
  
	private static final long serialVersionUID = 133769137482987955L;
	
	public UndefinedPropertyException(final String name) {
    super("'" + name + "'");
  }
  
}
