/*
 * Drawable resource IDs for the launcher layers and icons such as ic_filter, ic_frozen and
 * ic_search; each integer only names a resource, which the resources turn into a drawable at run
 * time.
 */
package com.ff19.mitlite;

public final class R$drawable {
  public static final int ic_error = 0x7f080069;

  public static final int ic_filter = 0x7f08006a;

  public static final int ic_frozen = 0x7f08006b;

  public static final int ic_home = 0x7f08006c;

  public static final int ic_launcher_background = 0x7f08006e;

  public static final int ic_launcher_foreground = 0x7f08006f;

  public static final int ic_list = 0x7f080070;

  public static final int ic_lite1 = 0x7f080071;

  public static final int ic_search = 0x7f080079;

  public static final int ic_settings = 0x7f08007b;

  public static final int ic_yes = 0x7f08007d;

  private R$drawable() {}
}
