/*
 * String resource IDs for the app name and option labels, most of them paired with a matching
 * _summary entry. Each integer only names a string, and the text comes from the resources at run
 * time, so locale-specific resource sets can supply translations without changing these constants.
 */
package com.ff19.mitlite;

public final class R$string {
  public static final int app_name = 0x7f10001e;

  public static final int clean_alarm = 0x7f100026;

  public static final int clean_alarm_summary = 0x7f100027;

  public static final int compact = 0x7f100029;

  public static final int def_freeze = 0x7f10002b;

  public static final int def_freeze_summary = 0x7f10002c;

  public static final int disable_kill = 0x7f10002d;

  public static final int disable_kill_summary = 0x7f10002e;

  public static final int enable = 0x7f10002f;

  public static final int enable_summary = 0x7f100030;

  public static final int frozen_charge = 0x7f100036;

  public static final int mode = 0x7f10005e;

  public static final int module = 0x7f10005f;

  public static final int other = 0x7f100085;

  public static final int process = 0x7f10008c;

  public static final int reset = 0x7f10008d;

  public static final int restart = 0x7f10008e;

  public static final int restart_summary = 0x7f10008f;

  public static final int shizuku = 0x7f100092;

  public static final int speed_mode = 0x7f100093;

  public static final int stop_screenoff = 0x7f100095;

  public static final int stop_summary = 0x7f100096;

  public static final int system = 0x7f100098;

  public static final int thaw_when_call_ins = 0x7f100099;

  public static final int thaw_when_call_ins_summary = 0x7f10009a;

  public static final int thawall_disable = 0x7f10009b;

  public static final int thawall_summary = 0x7f10009c;

  /**
   * The private constructor keeps this constants holder from being instantiated.
   */
  private R$string() {}
}
