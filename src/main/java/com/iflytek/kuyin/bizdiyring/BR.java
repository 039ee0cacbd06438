package com.iflytek.kuyin.bizdiyring;

/**
 * Ids of the data-binding variables of this module's layouts (the same ids as the app's BR).
 */
public class BR {
  public static final int presenter = 1;

  public static final int localvideo = 2;
}
