/*
 * Menu resource IDs; MainActivity inflates menu_main into its options menu.
 */
package com.ff19.mitlite;

public final class R$menu {
  public static final int main_nav = 0x7f0d0000;

  public static final int menu_main = 0x7f0d0001;

  private R$menu() {}
}
