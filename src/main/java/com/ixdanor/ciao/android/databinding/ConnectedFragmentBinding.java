/*
 * Looks up the views of the connected_fragment layout and keeps them in one holder. inflate loads
 * the layout without attaching it, adds it to the parent on request and passes it to bind. bind
 * finds each required view by ID in a fixed order and stops at the first one that is absent,
 * throwing an error that names that ID. Only some of the views bind checks are kept as public
 * fields.
 */
package com.ixdanor.ciao.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.view.MainOperateButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ConnectedFragmentBinding {
  /**
   * Top-level view returned by getRoot; bind casts the view it is given to ConstraintLayout to
   * fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final LinearLayoutCompat cookieAddTime;

  @NonNull
  public final AppCompatTextView cookieDownloadNum;

  @NonNull
  public final AppCompatTextView cookieDownloadUnit;

  @NonNull
  public final LinearLayoutCompat cookieFixCard;

  /**
   * A custom view class from the app's view package; the layout must declare this type or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MainOperateButton cookieOperate;

  @NonNull
  public final ConstraintLayout cookieServerCard;

  @NonNull
  public final AppCompatTextView cookieUploadNum;

  @NonNull
  public final AppCompatTextView cookieUploadUnit;

  @NonNull
  public final AppCompatTextView countryLabel;

  /**
   * A Material Components ShapeableImageView, so the matching layout element must be that class or
   * a subclass of it.
   */
  @NonNull
  public final ShapeableImageView countryTop;

  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * Hour, minute and second each have their own text view; the separators between them are checked
   * by bind but not exposed.
   */
  @NonNull
  public final AppCompatTextView timeHour;

  @NonNull
  public final AppCompatTextView timeMinute;

  @NonNull
  public final AppCompatTextView timeSecond;

  /**
   * Receives every view bind found, including ones such as the separators and the state image that
   * no field keeps; the parameter order must match the call at the end of bind.
   */
  private ConnectedFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ConstraintLayout connectedRateBg, @NonNull AppCompatImageView connectedStateImg,
      @NonNull LinearLayoutCompat cookieAddTime,
      @NonNull ConstraintLayout cookieAvailableTime, @NonNull AppCompatImageView cookieDownLabel,
      @NonNull ConstraintLayout cookieDownParent, @NonNull AppCompatTextView cookieDownloadNum,
      @NonNull AppCompatTextView cookieDownloadUnit, @NonNull LinearLayoutCompat cookieFixCard,
      @NonNull MainOperateButton cookieOperate, @NonNull ConstraintLayout cookieServerCard,
      @NonNull AppCompatTextView cookieState, @NonNull AppCompatImageView cookieUpLabel,
      @NonNull ConstraintLayout cookieUpParent, @NonNull AppCompatTextView cookieUploadNum,
      @NonNull AppCompatTextView cookieUploadUnit, @NonNull AppCompatImageView countryBottom,
      @NonNull AppCompatTextView countryLabel, @NonNull ShapeableImageView countryTop,
      @NonNull AppCompatTextView hourMinuteSplit, @NonNull AppCompatTextView minuteSecondSplit,
      @NonNull FrameLayout nativeAdContainer, @NonNull AppCompatTextView timeHour,
      @NonNull AppCompatTextView timeMinute, @NonNull AppCompatTextView timeSecond) {
    this.rootView = rootView;
    this.bg = bg;
    this.cookieAddTime = cookieAddTime;
    this.cookieDownloadNum = cookieDownloadNum;
    this.cookieDownloadUnit = cookieDownloadUnit;
    this.cookieFixCard = cookieFixCard;
    this.cookieOperate = cookieOperate;
    this.cookieServerCard = cookieServerCard;
    this.cookieUploadNum = cookieUploadNum;
    this.cookieUploadUnit = cookieUploadUnit;
    this.countryLabel = countryLabel;
    this.countryTop = countryTop;
    this.nativeAdContainer = nativeAdContainer;
    this.timeHour = timeHour;
    this.timeMinute = timeMinute;
    this.timeSecond = timeSecond;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; with
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.connected_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, and each failure breaks out with id set to the failed view's ID.
    // For example, if both cookie_state and time_hour are absent, the error names cookie_state
    // because it is checked first.
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when none has the ID.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.connected_rate_bg;
      // The generic result is cast to the declared type at this assignment, so a view of the wrong
      // class throws ClassCastException here instead of reaching the missing-ID error.
      ConstraintLayout connectedRateBg = ViewBindings.findChildViewById(rootView, id);
      if (connectedRateBg == null) {
        break missingId;
      }

      id = R.id.connected_state_img;
      AppCompatImageView connectedStateImg = ViewBindings.findChildViewById(rootView, id);
      if (connectedStateImg == null) {
        break missingId;
      }

      id = R.id.cookie_add_time;
      LinearLayoutCompat cookieAddTime = ViewBindings.findChildViewById(rootView, id);
      if (cookieAddTime == null) {
        break missingId;
      }

      id = R.id.cookie_available_time;
      ConstraintLayout cookieAvailableTime = ViewBindings.findChildViewById(rootView, id);
      if (cookieAvailableTime == null) {
        break missingId;
      }

      id = R.id.cookie_down_label;
      AppCompatImageView cookieDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (cookieDownLabel == null) {
        break missingId;
      }

      id = R.id.cookie_down_parent;
      ConstraintLayout cookieDownParent = ViewBindings.findChildViewById(rootView, id);
      if (cookieDownParent == null) {
        break missingId;
      }

      id = R.id.cookie_download_num;
      AppCompatTextView cookieDownloadNum = ViewBindings.findChildViewById(rootView, id);
      if (cookieDownloadNum == null) {
        break missingId;
      }

      id = R.id.cookie_download_unit;
      AppCompatTextView cookieDownloadUnit = ViewBindings.findChildViewById(rootView, id);
      if (cookieDownloadUnit == null) {
        break missingId;
      }

      id = R.id.cookie_fix_card;
      LinearLayoutCompat cookieFixCard = ViewBindings.findChildViewById(rootView, id);
      if (cookieFixCard == null) {
        break missingId;
      }

      id = R.id.cookie_operate;
      MainOperateButton cookieOperate = ViewBindings.findChildViewById(rootView, id);
      if (cookieOperate == null) {
        break missingId;
      }

      id = R.id.cookie_server_card;
      ConstraintLayout cookieServerCard = ViewBindings.findChildViewById(rootView, id);
      if (cookieServerCard == null) {
        break missingId;
      }

      // cookie_state is required even though no field keeps it; removing it from the layout makes
      // every bind fail.
      id = R.id.cookie_state;
      AppCompatTextView cookieState = ViewBindings.findChildViewById(rootView, id);
      if (cookieState == null) {
        break missingId;
      }

      id = R.id.cookie_up_label;
      AppCompatImageView cookieUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (cookieUpLabel == null) {
        break missingId;
      }

      id = R.id.cookie_up_parent;
      ConstraintLayout cookieUpParent = ViewBindings.findChildViewById(rootView, id);
      if (cookieUpParent == null) {
        break missingId;
      }

      id = R.id.cookie_upload_num;
      AppCompatTextView cookieUploadNum = ViewBindings.findChildViewById(rootView, id);
      if (cookieUploadNum == null) {
        break missingId;
      }

      id = R.id.cookie_upload_unit;
      AppCompatTextView cookieUploadUnit = ViewBindings.findChildViewById(rootView, id);
      if (cookieUploadUnit == null) {
        break missingId;
      }

      id = R.id.country_bottom;
      AppCompatImageView countryBottom = ViewBindings.findChildViewById(rootView, id);
      if (countryBottom == null) {
        break missingId;
      }

      id = R.id.country_label;
      AppCompatTextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.country_top;
      ShapeableImageView countryTop = ViewBindings.findChildViewById(rootView, id);
      if (countryTop == null) {
        break missingId;
      }

      id = R.id.hour_minute_split;
      AppCompatTextView hourMinuteSplit = ViewBindings.findChildViewById(rootView, id);
      if (hourMinuteSplit == null) {
        break missingId;
      }

      id = R.id.minute_second_split;
      AppCompatTextView minuteSecondSplit = ViewBindings.findChildViewById(rootView, id);
      if (minuteSecondSplit == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.time_hour;
      AppCompatTextView timeHour = ViewBindings.findChildViewById(rootView, id);
      if (timeHour == null) {
        break missingId;
      }

      id = R.id.time_minute;
      AppCompatTextView timeMinute = ViewBindings.findChildViewById(rootView, id);
      if (timeMinute == null) {
        break missingId;
      }

      id = R.id.time_second;
      AppCompatTextView timeSecond = ViewBindings.findChildViewById(rootView, id);
      if (timeSecond == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a root of another
      // class throws ClassCastException rather than the missing-view error.
      return new ConnectedFragmentBinding((ConstraintLayout) rootView, bg, connectedRateBg,
          connectedStateImg, cookieAddTime, cookieAvailableTime, cookieDownLabel, cookieDownParent,
          cookieDownloadNum, cookieDownloadUnit, cookieFixCard, cookieOperate, cookieServerCard,
          cookieState, cookieUpLabel, cookieUpParent, cookieUploadNum, cookieUploadUnit,
          countryBottom, countryLabel, countryTop, hourMinuteSplit, minuteSecondSplit,
          nativeAdContainer, timeHour, timeMinute, timeSecond);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers who want to catch it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
