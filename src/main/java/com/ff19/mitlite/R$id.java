/*
 * View and menu-item IDs, looked up by findViewById or Menu.findItem and matched against the IDs
 * compiled into the layouts and menus. MainActivity uses main_search, filter, donate and update
 * from its options menu.
 */
package com.ff19.mitlite;

public final class R$id {
  public static final int appbar = 0x7f09004a;

  public static final int appconfig = 0x7f09004b;

  public static final int binder = 0x7f090059;

  public static final int bottom_nav = 0x7f09005d;

  public static final int cancel = 0x7f090061;

  public static final int cfg_swipe = 0x7f090069;

  public static final int cgroupright = 0x7f09006a;

  public static final int cgroupv = 0x7f09006b;

  public static final int defenable = 0x7f09008f;

  /**
   * Menu item that MainActivity gives a click listener with code 0.
   */
  public static final int donate = 0x7f09009e;

  /**
   * MainActivity keeps a reference to this menu item but attaches no listener to it.
   */
  public static final int filter = 0x7f0900bb;

  public static final int force = 0x7f0900c4;

  public static final int freezepolicy = 0x7f0900c7;

  public static final int frozenlist = 0x7f0900c8;

  public static final int home = 0x7f0900d5;

  public static final int icon = 0x7f0900d8;

  public static final int kern = 0x7f0900e6;

  public static final int list = 0x7f0900ee;

  /**
   * MainActivity looks up this search menu item and links it to the search view.
   */
  public static final int main_search = 0x7f0900f1;

  public static final int millet2 = 0x7f090109;

  public static final int miuiv = 0x7f09010b;

  public static final int mver = 0x7f09012b;

  public static final int name = 0x7f09012c;

  public static final int net = 0x7f090134;

  public static final int packageName = 0x7f090142;

  public static final int pkg = 0x7f09014f;

  public static final int procudct = 0x7f090152;

  public static final int pver = 0x7f090155;

  public static final int recyclerView = 0x7f090159;

  public static final int recyclerView1 = 0x7f09015a;

  public static final int save = 0x7f090163;

  public static final int searchView = 0x7f090170;

  public static final int settings = 0x7f090180;

  public static final int socket = 0x7f09018c;

  public static final int statusicon = 0x7f09019f;

  public static final int statustitle = 0x7f0901a0;

  public static final int swipe_container = 0x7f0901a5;

  public static final int toolbar = 0x7f0901cf;

  /**
   * Menu item that MainActivity gives a click listener with code 1.
   */
  public static final int update = 0x7f0901df;

  public static final int view_pager = 0x7f0901e2;

  /**
   * The private constructor keeps this constants holder from being instantiated.
   */
  private R$id() {}
}
