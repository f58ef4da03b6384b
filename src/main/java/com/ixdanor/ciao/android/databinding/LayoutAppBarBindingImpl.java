/*
 * Binds an AppBarViewModel's six LiveData values to the app bar views: title text, title size,
 * title colour, start icon, end icon and background colour. Setting the view model, or a change in
 * any observed LiveData, sets a bit in the shared mDirtyFlags mask and asks for a rebind.
 * executeBindings later copies and clears that mask, re-reads only the values whose bits are set,
 * and re-registers their LiveData observers in local slots 0–5. It then pushes each value into its
 * view through binding adapters. Every read and write of the mask is synchronized on the instance,
 * so a change that arrives during a rebind is kept for the next pass.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

public class LayoutAppBarBindingImpl extends LayoutAppBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No nested layouts are included here.
        sIncludes = null;
        // Only the toolbar is located by its id rather than by a binding tag; it lands at index 4
        // of the bindings array, which the private constructor casts to MaterialToolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 4);
    }

    public LayoutAppBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a five-slot array (indexes 0–4) with the
        // tagged views and the id-mapped toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutAppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observer slots, one per LiveData, and matches cases 0–5 in
        // onFieldChange. Array indexes map as follows: 0 app bar, 1 start icon, 2 title, 3 end
        // icon, 4 toolbar.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.appbar.AppBarLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        // These calls clear the binding tags that mapBindings used to find these four views; the
        // toolbar was found by id, so it has no tag to clear.
        this.actionBarTitle.setTag(null);
        this.appBar.setTag(null);
        this.iconEnd.setTag(null);
        this.iconStart.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // This marks everything dirty, so the first executeBindings pushes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is set to flag 7 alone, which replaces the all-ones start value. Every
                // mask tested in executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) contains
                // 0x80, so this one bit makes all six values refresh.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This reports pending work only from this binding's own mask, since the layout has no
            // nested bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the binding unchanged.
        if (com.ixdanor.ciao.android.BR.viewModel == variableId) {
            setViewModel((com.ixdanor.ciao.android.viewmodels.AppBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.ixdanor.ciao.android.viewmodels.AppBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 6 (0x40) is also part of every executeBindings mask. A new model therefore
            // refreshes all six values and moves each observer onto the new model's LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1<<n.
        // For example, a change in slot 3 (appBarIcon) sets 0x8, which only the 0xc8 checks match.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAppBarTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelAppBarTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAppBarTitleTextSize((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 3 :
                return onChangeViewModelAppBarIcon((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelAppBarBackgroundColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelAppBarIconEnd((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * A field id of 0 is the only one that marks the value dirty. Returning true lets the base
     * class schedule a rebind, and false ignores the notification. The five handlers below follow
     * the same pattern with their own bit.
     */
    private boolean onChangeViewModelAppBarTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBarTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAppBarTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBarTitleTextSize(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelAppBarTitleTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBarIcon(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBarBackgroundColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarBackgroundColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBarIconEnd(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelAppBarIconEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and reset under the lock. A change that lands while the views are
        // being updated sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAppBarTitleColor = null;
        java.lang.Integer viewModelAppBarTitleColorGetValue = null;
        int viewModelAppBarTitleColorUnboxViewModelAppBarTitleColorGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelAppBarTitleTextSize1 = null;
        float viewModelAppBarTitleTextSizeUnboxViewModelAppBarTitleTextSizeGetValue = 0f;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAppBarIcon = null;
        java.lang.Float viewModelAppBarTitleTextSizeGetValue = null;
        int viewModelAppBarIconUnboxViewModelAppBarIconGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAppBarBackgroundColor1 = null;
        int viewModelAppBarBackgroundColorUnboxViewModelAppBarBackgroundColorGetValue = 0;
        // A local copy is used so that a concurrent setViewModel cannot swap the model partway
        // through the reads.
        com.ixdanor.ciao.android.viewmodels.AppBarViewModel viewModel = mViewModel;
        java.lang.Integer viewModelAppBarIconGetValue = null;
        int viewModelAppBarIconEndUnboxViewModelAppBarIconEndGetValue = 0;
        java.lang.String viewModelAppBarTitle = null;
        java.lang.Integer viewModelAppBarBackgroundColorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAppBarTitle1 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelAppBarIconEnd1 = null;
        java.lang.Integer viewModelAppBarIconEndGetValue = null;

        // 0xff covers all eight flags, so the read phase is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 combines the title-colour bit with the view-model and invalidate-all bits. For
            // example, a dirty mask of 0x08 (icon only) skips this block, because 0x08 & 0xc1 is
            // 0.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitleColor
                        viewModelAppBarTitleColor = viewModel.getAppBarTitleColor();
                    }
                    // The registration runs even when the LiveData is null, so a null or replaced
                    // model drops the observer on the previous LiveData in slot 0.
                    updateLiveDataRegistration(0, viewModelAppBarTitleColor);


                    // With no model or no value, the Integer stays null and safeUnbox turns it
                    // into 0, which is then passed to the colour adapter.
                    if (viewModelAppBarTitleColor != null) {
                        // read viewModel.appBarTitleColor.getValue()
                        viewModelAppBarTitleColorGetValue = viewModelAppBarTitleColor.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.appBarTitleColor.getValue())
                    viewModelAppBarTitleColorUnboxViewModelAppBarTitleColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarTitleColorGetValue);
            }
            // The title is passed on unboxed, so a missing model or value sends null to setText.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitle
                        viewModelAppBarTitle1 = viewModel.getAppBarTitle();
                    }
                    updateLiveDataRegistration(1, viewModelAppBarTitle1);


                    if (viewModelAppBarTitle1 != null) {
                        // read viewModel.appBarTitle.getValue()
                        viewModelAppBarTitle = viewModelAppBarTitle1.getValue();
                    }
            }
            // A null Float here is unboxed to 0f before it reaches setTextSize.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitleTextSize
                        viewModelAppBarTitleTextSize1 = viewModel.getAppBarTitleTextSize();
                    }
                    updateLiveDataRegistration(2, viewModelAppBarTitleTextSize1);


                    if (viewModelAppBarTitleTextSize1 != null) {
                        // read viewModel.appBarTitleTextSize.getValue()
                        viewModelAppBarTitleTextSizeGetValue = viewModelAppBarTitleTextSize1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.appBarTitleTextSize.getValue())
                    viewModelAppBarTitleTextSizeUnboxViewModelAppBarTitleTextSizeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarTitleTextSizeGetValue);
            }
            // The start icon reads appBarIcon, and the end icon below reads appBarIconEnd; both
            // fall back to 0 when they are absent.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarIcon
                        viewModelAppBarIcon = viewModel.getAppBarIcon();
                    }
                    updateLiveDataRegistration(3, viewModelAppBarIcon);


                    if (viewModelAppBarIcon != null) {
                        // read viewModel.appBarIcon.getValue()
                        viewModelAppBarIconGetValue = viewModelAppBarIcon.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.appBarIcon.getValue())
                    viewModelAppBarIconUnboxViewModelAppBarIconGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarIconGetValue);
            }
            // 0xd0 combines the background-colour bit (0x10) with the view-model and
            // invalidate-all bits.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarBackgroundColor
                        viewModelAppBarBackgroundColor1 = viewModel.getAppBarBackgroundColor();
                    }
                    updateLiveDataRegistration(4, viewModelAppBarBackgroundColor1);


                    if (viewModelAppBarBackgroundColor1 != null) {
                        // read viewModel.appBarBackgroundColor.getValue()
                        viewModelAppBarBackgroundColorGetValue = viewModelAppBarBackgroundColor1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.appBarBackgroundColor.getValue())
                    viewModelAppBarBackgroundColorUnboxViewModelAppBarBackgroundColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarBackgroundColorGetValue);
            }
            // 0xe0 combines the end-icon bit (0x20) with the view-model and invalidate-all bits.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarIconEnd
                        viewModelAppBarIconEnd1 = viewModel.getAppBarIconEnd();
                    }
                    updateLiveDataRegistration(5, viewModelAppBarIconEnd1);


                    if (viewModelAppBarIconEnd1 != null) {
                        // read viewModel.appBarIconEnd.getValue()
                        viewModelAppBarIconEndGetValue = viewModelAppBarIconEnd1.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.appBarIconEnd.getValue())
                    viewModelAppBarIconEndUnboxViewModelAppBarIconEndGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppBarIconEndGetValue);
            }
        }
        // Each write below is guarded by the same mask as its read above. A value is therefore
        // written only in a pass where it was actually read, so the defaults (null or 0) never
        // overwrite a view by accident. Keep each pair of masks equal when editing.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionBarTitle, viewModelAppBarTitle);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.actionBarTitle, viewModelAppBarTitleTextSizeUnboxViewModelAppBarTitleTextSizeGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The title colour goes through the app's own adapter rather than
            // TextViewBindingAdapter, receiving the unboxed int.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindTextColorRes(this.actionBarTitle, viewModelAppBarTitleColorUnboxViewModelAppBarTitleColorGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The background colour is applied to the AppBarLayout at index 0, not to the toolbar.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindToolBarColorRes(this.appBar, viewModelAppBarBackgroundColorUnboxViewModelAppBarBackgroundColorGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Both icons use the same bindImageSrc adapter, each driven by its own flag group.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageSrc(this.iconEnd, viewModelAppBarIconEndUnboxViewModelAppBarIconEndGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageSrc(this.iconStart, viewModelAppBarIconUnboxViewModelAppBarIconGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.appBarTitleColor
        flag 1 (0x2L): viewModel.appBarTitle
        flag 2 (0x4L): viewModel.appBarTitleTextSize
        flag 3 (0x8L): viewModel.appBarIcon
        flag 4 (0x10L): viewModel.appBarBackgroundColor
        flag 5 (0x20L): viewModel.appBarIconEnd
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
