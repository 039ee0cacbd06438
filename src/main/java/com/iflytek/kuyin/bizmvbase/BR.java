package com.iflytek.kuyin.bizmvbase;

/**
 * Ids of the data-binding variables of this module's layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int dialog = 1;
}
