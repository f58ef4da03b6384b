/*
 * Exposes the server list screen's RecyclerView together with its nested app bar binding. No
 * inflate helper or bindable variables are declared; subclasses supply both views to the
 * constructor.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentServerListBinding extends ViewDataBinding {
  @NonNull
  public final LayoutAppBarBinding appBar;

  @NonNull
  public final RecyclerView recycler;

  protected FragmentServerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutAppBarBinding appBar, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recycler = recycler;
  }
}
