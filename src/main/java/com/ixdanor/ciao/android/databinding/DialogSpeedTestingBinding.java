/*
 * Holds typed references to the title, content and close text views and to the PAGView of
 * dialog_speed_testing, and creates the binding from that layout. The inflate overloads go through
 * inflateInternal. The subclass passes the views it found to the protected constructor, which
 * stores each one as a public final field for the dialog to drive.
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

import org.libpag.PAGView;

/**
 * Data-binding base for dialog_speed_testing: the running title, the PAG animation, the result
 * text and the close button that appears with the result.
 */
public abstract class DialogSpeedTestingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView close;

  @NonNull
  public final AppCompatTextView dialogContent;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final PAGView splashIcon;

  /**
   * Parameters run close, content, title, icon; the subclass passes slots 4, 3, 1 and 2 in that
   * order.
   */
  protected DialogSpeedTestingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView close, AppCompatTextView dialogContent, AppCompatTextView dialogTitle,
      PAGView splashIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.splashIcon = splashIcon;
  }

  @NonNull
  public static DialogSpeedTestingBinding inflate(@NonNull LayoutInflater inflater) {
    // Always inflated detached; the dialog returns the root from onCreateView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSpeedTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the root comes back unattached.
    return ViewDataBinding.<DialogSpeedTestingBinding>inflateInternal(inflater, R.layout.dialog_speed_testing, null, false, component);
  }
}
