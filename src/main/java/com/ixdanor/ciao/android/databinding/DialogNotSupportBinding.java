/*
 * Holds typed references to the three text views of dialog_not_support and creates the binding
 * from that layout. The static inflate overloads lead to inflateInternal. The subclass that walks
 * the view tree passes the views it found to the protected constructor, which stores them as
 * public final fields for the dialog to fill in.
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
 * Data-binding base for dialog_not_support. The dialog fills in the title, content and button text.
 */
public abstract class DialogNotSupportBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogContent;

  @NonNull
  public final AppCompatTextView dialogPositive;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * Stores the views the subclass resolved, and hands the count of observed fields to the base
   * class.
   */
  protected DialogNotSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogContent, AppCompatTextView dialogPositive,
      AppCompatTextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContent = dialogContent;
    this.dialogPositive = dialogPositive;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public static DialogNotSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached; the dialog returns the root from onCreateView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNotSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attach false, so the returned root has no parent and no parent
    // layout params are applied to it.
    return ViewDataBinding.<DialogNotSupportBinding>inflateInternal(inflater, R.layout.dialog_not_support, null, false, component);
  }
}
