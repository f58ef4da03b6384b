/*
 * Binds one ServerInfo and one click listener to a server list row. Each setter stores its value,
 * sets its own bit in mDirtyFlags and requests a rebind. executeBindings copies and clears the
 * mask, reads all five ServerInfo properties in one go when the info or invalidate-all bit is set,
 * then writes the listener to the row root and the values to the views through adapters. Nothing
 * is observed, so edits made inside a ServerInfo after setInfo appear only after another setInfo
 * or invalidateAll.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ServerListItemBindingImpl extends ServerListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no nested layouts and no id-only views; all five views are found by their
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ServerListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are index 0 the root ConstraintLayout, 1 icon, 2 region name, 3 country
        // name and 4 toggle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServerListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots means this binding observes nothing, which is why the
        // onFieldChange switch is empty.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.serverCountryName.setTag(null);
        this.serverIcon.setTag(null);
        this.serverRegionName.setTag(null);
        this.serverToggle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) lies in both masks, 0x5 and 0x6, so the listener and all
                // info-driven views are rebound.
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
        // Only clickListener and info are recognized; any other id returns false.
        if (com.ixdanor.ciao.android.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (com.ixdanor.ciao.android.BR.info == variableId) {
            setInfo((com.ixdanor.ciao.android.bean.ServerInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 0x1 falls only within mask 0x5, so a new listener re-applies just the root's
            // click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.clickListener);
        super.requestRebind();
    }
    public void setInfo(@Nullable com.ixdanor.ciao.android.bean.ServerInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Flag 0x2 falls only within mask 0x6, so a new ServerInfo re-applies only the row's
            // content.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean infoSelected = false;
        int infoIcon = 0;
        com.ixdanor.ciao.android.bean.ServerInfo info = mInfo;
        java.lang.String infoCountryName = null;
        java.lang.String infoRegionName = null;
        int infoSignalLevel = 0;

        // 0x6 combines the info bit with the invalidate-all bit. For example, after only setInfo
        // the mask is 0x2: 0x2 & 0x6 reads the info, and 0x2 & 0x5 is 0, so the listener is left
        // alone.
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null info the defaults stay in place: false, 0 and null strings. The texts
            // are then set to null, and the icon and level adapters get 0.
            if (info != null) {
                // read info.selected
                infoSelected = info.getSelected();
                // read info.icon
                infoIcon = info.getIcon();
                // read info.countryName
                infoCountryName = info.getCountryName();
                // read info.signalLevel
                infoSignalLevel = info.getSignalLevel();
                // read info.regionName
                infoRegionName = info.getRegionName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The listener goes on the row root, making the whole row clickable; a null listener
            // is passed through as is.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The single selected flag drives three adapters: the root's checked state, the
            // country name's colour and the region name's text colour.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindServerItemChecked(this.mboundView0, infoSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serverCountryName, infoCountryName);
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindServerItemRegionColor(this.serverCountryName, infoSelected);
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageSrc(this.serverIcon, infoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serverRegionName, infoRegionName);
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindServerItemTextColor(this.serverRegionName, infoSelected);
            // The signal level is applied as the toggle image's level, and 0 is used when info is
            // null.
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageLevel(this.serverToggle, infoSignalLevel);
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
