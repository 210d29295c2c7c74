package com.pelvinex.mvisa.sdk.exceptions;

/**
 * Exception used to denote an invalid input
 */
public class InputInvalidException extends RuntimeException {

  /**
   * Required constructor for use with a message
   *
   * @param message Error message.
   */
  public InputInvalidException(String message) {
    // This extends RuntimeException, so callers need not declare or catch it.
    super(message);
  }
}
