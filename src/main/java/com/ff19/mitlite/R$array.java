/*
 * Holds the array resource ID scope, which is resolved through Resources at run time.
 */
package com.ff19.mitlite;

public final class R$array {
  public static final int scope = 0x7f030000;

  private R$array() {}
}
