package com.ixdanor.ciao.android;

public final class R$styleable {
  /**
   * Attribute ids for MainOperateButton. Array positions are the indexes used when reading styled
   * attributes, so the order must not change.
   */
  public static final int[] MainOperateButton = { 2130969374, 2130969379, 2130969432, 2130969684, 2130969685, 2130969687, 2130969690, 2130969691, 2130969693 };
}
