/*
 * Color resource IDs such as colorPrimary and colorNight; each one is resolved to a color at run
 * time, so configuration-specific resource sets can supply other values.
 */
package com.ff19.mitlite;

public final class R$color {
  public static final int black = 0x7f060021;

  public static final int colorNight = 0x7f06002f;

  public static final int colorPrimary = 0x7f060030;

  public static final int purple_200 = 0x7f060247;

  public static final int purple_500 = 0x7f060248;

  public static final int purple_700 = 0x7f060249;

  public static final int teal_200 = 0x7f060257;

  public static final int teal_700 = 0x7f060258;

  public static final int white = 0x7f06025e;

  private R$color() {}
}
