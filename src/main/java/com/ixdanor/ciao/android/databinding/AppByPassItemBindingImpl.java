/*
 * Concrete row binding that records changes as bits in mDirtyFlags and applies them in
 * executeBindings: 0x1 marks the click listener, 0x2 the AppInfo and 0x4 a full rebind. Binding
 * info fills the icon, label and checked state. Flipping the toggle writes the new state back into
 * the AppInfo through an inverse listener, which is installed on the full rebind.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

public class AppByPassItemBindingImpl extends AppByPassItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views with an ID but no binding expression: the divider goes to slot 4 of the bindings
     * array, while slots 0 to 3 hold the root, icon, label and toggle.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_divider, 4);
    }

    // Writes the toggle state back to mInfo.appBypass
    private InverseBindingListener appToggleandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the toggle's checked state changes; with no AppInfo bound, the change is
            // dropped rather than stored.
            boolean callbackArg0 = appToggle.isChecked();
            boolean mInfoJavaLangObjectNull = false;
            com.ixdanor.ciao.android.bean.AppInfo mInfo = AppByPassItemBindingImpl.this.mInfo;

            mInfoJavaLangObjectNull = (mInfo) != (null);
            if (mInfoJavaLangObjectNull) {
                mInfo.setAppBypass(callbackArg0);
            }
        }
    };

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public AppByPassItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the three bound views and the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppByPassItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.ToggleButton) bindings[3]
            );
        // Clears the tags that mapBindings read to place these views in the array.
        this.appIcon.setTag(null);
        this.appLabel.setTag(null);
        this.appToggle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags; 0x4 alone is enough because both masks in
                // executeBindings include it.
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
        // Returns false for any variable ID other than clickListener and info, so callers can tell
        // that the layout has no such variable.
        boolean variableSet = true;
        if (com.ixdanor.ciao.android.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (com.ixdanor.ciao.android.BR.info == variableId) {
            setInfo((com.ixdanor.ciao.android.bean.AppInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setInfo(@Nullable com.ixdanor.ciao.android.bean.AppInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.ixdanor.ciao.android.BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoLabel = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean infoAppBypass = false;
        com.ixdanor.ciao.android.bean.AppInfo info = mInfo;
        android.graphics.drawable.Drawable infoIcon = null;

        // 0x5 selects the click-listener bit or a full rebind. For example, after only setInfo the
        // flags are 0x2, so 0x2 & 0x5 is 0 and the listener is left alone, while 0x2 & 0x6 is 2
        // and the row's views are refreshed.
        long clickListenerDirtyFlags = dirtyFlags & 0x5L;
        long infoDirtyFlags = dirtyFlags & 0x6L;
        // A null AppInfo keeps the defaults, so the icon and label get null and the toggle is set
        // unchecked.
        if (infoDirtyFlags != 0 && info != null) {
            infoIcon = info.getIcon();
            infoAppBypass = info.getAppBypass();
            infoLabel = info.getLabel();
        }
        if (infoDirtyFlags != 0) {
            com.ixdanor.ciao.android.adapters.BindingAdaptersKt.bindImageSrc(this.appIcon, infoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appLabel, infoLabel);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.appToggle, infoAppBypass);
        }
        // The inverse listener is installed only on a full rebind; the first executeBindings after
        // construction always carries this bit, because the setters only OR bits in.
        if ((dirtyFlags & 0x4L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.appToggle, (android.widget.CompoundButton.OnCheckedChangeListener)null, appToggleandroidCheckedAttrChanged);
        }
        if (clickListenerDirtyFlags != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
    }
}
