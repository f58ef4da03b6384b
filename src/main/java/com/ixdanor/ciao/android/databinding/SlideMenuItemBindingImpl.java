/*
 * Concrete binding for the slide menu row. It writes the click listener onto the row root and the
 * SlideMenuInfo entry onto the icon, label and divider. Each setter sets its own bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears the bits under a lock,
 * and rewrites only the views whose mask matches. The constructor finds the views, clears their
 * tags and invalidates everything, so the first pass writes the whole row.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SlideMenuItemBindingImpl extends SlideMenuItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All four views are found by their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SlideMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views by their tags into an array. By the casts below, the
        // root is at index 0, the icon at 1, the label at 2 and the divider at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SlideMenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The tags were needed only to find the views, so they are cleared once the fields hold
        // them.
        this.itemDivider.setTag(null);
        this.itemIcon.setTag(null);
        this.itemLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the row shows its initial values even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setters may run on other threads, and executeBindings swaps the flags under the same
        // lock, so no bit is lost between a write and a bind.
        synchronized(this) {
                // 0x4 is part of both masks 0x5 and 0x6, so it rewrites the listener and the row.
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
        // Returns false for any variable id this layout does not declare, so generic callers can
        // tell the variable was not applied.
        if (com.ixdanor.ciao.android.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (com.ixdanor.ciao.android.BR.info == variableId) {
            setInfo((com.ixdanor.ciao.android.bean.SlideMenuInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 reaches only the mask 0x5, so a new listener rewrites the click listener and
            // leaves the icon, label and divider alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.clickListener);
        // Only schedules the pass. The views change later in executeBindings, not within this
        // call.
        super.requestRebind();
    }
    public void setInfo(@Nullable com.ixdanor.ciao.android.bean.SlideMenuInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them in one step. A setter that runs during this pass then
        // marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        com.ixdanor.ciao.android.bean.SlideMenuInfo info = mInfo;
        int infoImgRes = 0;
        int infoStringRes = 0;
        boolean infoLastOne = false;

        // Mask 0x6 matches a new info (0x2) or a full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null info, the defaults 0, 0 and false are passed on: no icon resource, an
            // unchanged label, and false for the divider.
            if (info != null) {
                // read info.imgRes
                infoImgRes = info.getImgRes();
                // read info.stringRes
                infoStringRes = info.getStringRes();
                // read info.isLastOne
                infoLastOne = info.isLastOne();
            }
        }
        // Example: after only setInfo, the flags are 0x2. 0x2 & 0x5 is 0, so the listener is not
        // rewritten, while 0x2 & 0x6 is non-zero, so the row is.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageSrc(this.itemIcon, infoImgRes);
            // 0 is no string resource, so the label keeps its text until an entry is bound.
            if (infoStringRes != 0) {
                this.itemLabel.setText(infoStringRes);
            }
            // The last entry has no divider under it.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindIsGone(this.itemDivider, infoLastOne);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): info
        flag 2 (0x4L): null
    flag mapping end*/
}
