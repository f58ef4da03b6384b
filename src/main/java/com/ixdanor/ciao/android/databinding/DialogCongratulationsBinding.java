/*
 * Binding base for the congratulations dialog. Inflation goes through
 * ViewDataBinding.inflateInternal, and DialogCongratulationsBindingImpl fills the three public
 * fields from the inflated views.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

/**
 * Data-binding base for dialog_congratulations. It declares no bindable variables; the title is
 * static text, passed in but not kept.
 */
public abstract class DialogCongratulationsBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the inflated layout, so callers can set text and listeners on
   * it directly.
   */
  @NonNull
  public final AppCompatTextView dialogContent;

  @NonNull
  public final AppCompatImageView dialogLight;

  @NonNull
  public final AppCompatTextView dialogPositive;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl passes 0.
   */
  protected DialogCongratulationsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogContent, AppCompatImageView dialogLight,
      AppCompatTextView dialogPositive, AppCompatTextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContent = dialogContent;
    this.dialogLight = dialogLight;
    this.dialogPositive = dialogPositive;
  }

  @NonNull
  public static DialogCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached; the dialog returns the root from onCreateView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams here; the
    // container that later attaches the view applies its own.
    return ViewDataBinding.<DialogCongratulationsBinding>inflateInternal(inflater, R.layout.dialog_congratulations, null, false, component);
  }
}
