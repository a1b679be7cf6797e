/*
 * Style and theme resource IDs, including the app theme Theme_MiTLite and SearchViewStyle.
 */
package com.ff19.mitlite;

public final class R$style {
  public static final int DeviceInfoDialogLabel = 0x7f110110;

  public static final int DeviceInfoDialogValue = 0x7f110111;

  public static final int SearchViewStyle = 0x7f110165;

  public static final int Theme_MiTLite = 0x7f110280;

  private R$style() {}
}
