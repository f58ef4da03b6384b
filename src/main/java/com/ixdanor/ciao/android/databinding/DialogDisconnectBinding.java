/*
 * Callers reach the dialog's two buttons through these fields. Inflation goes through
 * ViewDataBinding.inflateInternal, and DialogDisconnectBindingImpl supplies the inflated views.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

/**
 * Data-binding base for dialog_disconnect: the two buttons. Title and content are static text.
 */
public abstract class DialogDisconnectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogNegative;

  @NonNull
  public final AppCompatTextView dialogPositive;

  /**
   * Views arrive in id order: content, negative, positive, title. _localFieldCount is 0 from the
   * Impl.
   */
  protected DialogDisconnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogContent, AppCompatTextView dialogNegative,
      AppCompatTextView dialogPositive, AppCompatTextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogNegative = dialogNegative;
    this.dialogPositive = dialogPositive;
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached; the dialog returns the root from onCreateView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes are not applied here; the container that
    // attaches the view later applies its own LayoutParams.
    return ViewDataBinding.<DialogDisconnectBinding>inflateInternal(inflater, R.layout.dialog_disconnect, null, false, component);
  }
}
