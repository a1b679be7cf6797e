/*
 * Mipmap resource IDs for the launcher icon and its round variant.
 */
package com.ff19.mitlite;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  public static final int ic_launcher_round = 0x7f0e0001;

  private R$mipmap() {}
}
