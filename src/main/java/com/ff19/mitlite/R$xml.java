/*
 * XML resource IDs for the backup rules, data extraction rules and root preferences.
 */
package com.ff19.mitlite;

public final class R$xml {
  public static final int backup_rules = 0x7f130000;

  public static final int data_extraction_rules = 0x7f130001;

  public static final int root_preferences = 0x7f130002;

  private R$xml() {}
}
