/*
 * Constant ids passed to setVariable and notifyPropertyChanged, one for each bindable variable
 * name.
 */
package com.ixdanor.ciao.android;

/**
 * Ids of the bindable variables of the app's layouts. 0 stands for every property at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int info = 2;

  public static final int viewModel = 4;
}
