/*
 * IOException subtype that carries only a message and adds nothing else.
 */
package com.zenlenix.a.a.d;

import java.io.IOException;

public final class DecodeException extends IOException {
  public DecodeException(String message) {
    super(message);
  }
}
