/*
 * Layout resource IDs: MainActivity inflates activity_main, and dialog_layout and fragment_about
 * are the two layouts DataBinderMapperImpl binds.
 */
package com.ff19.mitlite;

public final class R$layout {
  public static final int activity_main = 0x7f0c001c;

  public static final int dialog_layout = 0x7f0c002d;

  public static final int fragment_about = 0x7f0c002f;

  public static final int fragment_freeze = 0x7f0c0030;

  public static final int fragment_fronzen = 0x7f0c0031;

  public static final int item_package = 0x7f0c0033;

  private R$layout() {}
}
