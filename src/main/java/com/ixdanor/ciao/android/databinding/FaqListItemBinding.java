/*
 * Declares the data-binding contract for one FAQ list row: the row's views as final fields, plus
 * two bindable variables, an FaqInfo and a click listener. The setters are abstract, so a subclass
 * decides how the views are updated, while getInfo returns the last value stored in mInfo. inflate
 * builds the row from R.layout.faq_list_item through ViewDataBinding.inflateInternal, using the
 * default binding component unless one is given.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.bean.FaqInfo;

public abstract class FaqListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView faqAnswer;

  @NonNull
  public final AppCompatImageView faqDirector;

  @NonNull
  public final View faqDivider;

  @NonNull
  public final View faqDividerAnswer;

  @NonNull
  public final AppCompatImageView faqIcon;

  @NonNull
  public final AppCompatTextView faqQuestion;

  /**
   * Last value passed to setInfo; executeBindings in the concrete binding reads it when refreshing
   * the views.
   */
  @Bindable
  protected FaqInfo mInfo;

  @Bindable
  protected OnClickListener mClickListener;

  /**
   * Subclasses call this with views already located in the inflated row; _localFieldCount is
   * passed on to ViewDataBinding unchanged.
   */
  protected FaqListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView faqAnswer, AppCompatImageView faqDirector, View faqDivider,
      View faqDividerAnswer, AppCompatImageView faqIcon, AppCompatTextView faqQuestion,
      ConstraintLayout faqQuestionParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faqAnswer = faqAnswer;
    this.faqDirector = faqDirector;
    this.faqDivider = faqDivider;
    this.faqDividerAnswer = faqDividerAnswer;
    this.faqIcon = faqIcon;
    this.faqQuestion = faqQuestion;
  }

  public abstract void setInfo(@Nullable FaqInfo info);

  @Nullable
  public FaqInfo getInfo() {
    return mInfo;
  }

  public abstract void setClickListener(@Nullable OnClickListener clickListener);

  @NonNull
  public static FaqListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FaqListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FaqListItemBinding>inflateInternal(inflater, R.layout.faq_list_item, root, attachToRoot, component);
  }
}
