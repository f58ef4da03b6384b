/*
 * Concrete binding for an FAQ row that copies an FaqInfo and a click listener into the row's
 * views. Each setter stores its value, sets one bit in mDirtyFlags under the object's lock and
 * requests a rebind. executeBindings later takes and clears the flags and updates only the views
 * whose inputs changed. Bit 0x1 stands for info, 0x2 for the listener, and 0x4 is set by
 * invalidateAll to force a full refresh. Views are located once in the constructor through
 * mapBindings, using the ID table built in the static block.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;
import com.ixdanor.ciao.android.adapters.BindingAdaptersKt;
import com.ixdanor.ciao.android.bean.FaqInfo;

public class FaqListItemBindingImpl extends FaqListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Assigns slots 6 and 7 of the bindings array to the two views that are found by ID.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.faq_question_parent, 6);
    sViewsWithIds.put(R.id.faq_divider_answer, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public FaqListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills an array of 8 slots, one per view; the private
    // constructor then casts each slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FaqListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        );
    // Clears these views' tags once each view has been found and stored.
    this.faqAnswer.setTag(null);
    this.faqDirector.setTag(null);
    this.faqDivider.setTag(null);
    this.faqIcon.setTag(null);
    this.faqQuestion.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks all inputs dirty so the first pass fills every view even if no setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 on its own matches both the info mask 0x5 and the listener mask 0x6 in
        // executeBindings.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for variable IDs this layout does not declare, so callers can tell the value
    // was ignored.
    if (com.ixdanor.ciao.android.BR.info == variableId) {
      setInfo((com.ixdanor.ciao.android.bean.FaqInfo) variable);
    }
    else if (com.ixdanor.ciao.android.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(@Nullable FaqInfo Info) {
    this.mInfo = Info;
    synchronized(this) {
      // Bit 0x1 selects the text, visibility and bindDynamic updates in executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.ixdanor.ciao.android.BR.info);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Bit 0x2 selects only the root's click listener.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.ixdanor.ciao.android.BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags in one locked step, so a setter call made during the update sets
    // new bits and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ixdanor.ciao.android.bean.FaqInfo info = mInfo;
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String infoAnswer = null;
    java.lang.String infoQuestion = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer1 = false;

    if ((dirtyFlags & 0x5L) != 0) {



          // With a null info, both strings stay null and showAnswer stays false, so the answer
          // gets true and the divider false in the bindIsGone calls below.
          if (info != null) {
            // read info.answer
            infoAnswer = info.getAnswer();
            // read info.question
            infoQuestion = info.getQuestion();
            // read info.showAnswer
            androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer = info.getShowAnswer();
          }
        // read !info.showAnswer
        androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer1 = !androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer;
    }
    // Mask 0x6 matches after setClickListener or invalidateAll; the listener goes on the whole row
    // root.
    if ((dirtyFlags & 0x6L) != 0) {

        this.mboundView0.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqAnswer, infoAnswer);
        // The answer receives !showAnswer and the divider receives showAnswer, so the two always
        // get opposite values; for example, showAnswer true gives the answer false and the divider
        // true.
        BindingAdaptersKt.bindIsGone(this.faqAnswer, androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer1);
        BindingAdaptersKt.bindDynamic(this.faqDirector, info);
        BindingAdaptersKt.bindIsGone(this.faqDivider, androidxDatabindingViewDataBindingSafeUnboxInfoGetShowAnswer);
        BindingAdaptersKt.bindDynamic(this.faqIcon, info);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faqQuestion, infoQuestion);
        BindingAdaptersKt.bindDynamic(this.faqQuestion, info);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): info
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
    flag mapping end*/
}
