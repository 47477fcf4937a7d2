package de.lantevo.xmltypes.impl;

import de.lantevo.xmltypes.TypeException;

/**
 * This Exception is thrown if one tries to parse or convert a value with an abstract type
 */
public class AbstractTypeException extends TypeException {
  
  private static final long serialVersionUID = -4342147881919965127L;

  /**
   * Carries a fixed message, so callers cannot tell which type or value was involved.
   */
  public AbstractTypeException() {
    super("An abstract type cannot be used to parse a value nor to convert a value to a literal.");
  }

}
