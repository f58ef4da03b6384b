/*
 * Maps the FAQ screen's views, with layout_app_bar included as a child LayoutAppBarBinding and a
 * recycler beside it, and keeps that child in step with this binding. Each invalidation, lifecycle
 * change and binding pass first updates this binding's own dirty bits and then passes the same
 * call on to the app bar. A change reported for local field 0 sets dirty bit 0x1. A pass clears
 * the bits and flushes the child.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

/**
 * The FAQ screen writes no views of its own: its only work is to flush the included app bar.
 */
public class FragmentFaqBindingImpl extends FragmentFaqBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots. Slot 0, the root, includes layout_app_bar into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Index 0 puts the include under the root; the name, slot 1 and the layout id let
        // mapBindings create the LayoutAppBarBinding for that include and place it in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_app_bar"},
            new int[] {1},
            new int[] {com.ixdanor.ciao.android.R.layout.layout_app_bar});
        sViewsWithIds = new SparseIntArray();
        // The recycler takes the last slot, 2, within the count of 3.
        sViewsWithIds.put(R.id.recycler, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentFaqBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentFaqBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included binding, with id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.ixdanor.ciao.android.databinding.LayoutAppBarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Registers the app bar as contained, so a rebind it requests goes through this binding
        // and both are bound in one pass.
        setContainedBinding(this.appBar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2; the app bar's own state is invalidated separately on
                // the next line.
                mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only inside the include still counts: with this binding's flags at 0 and
        // the app bar dirty, the result is true.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The app bar observes its view model's LiveData and needs the owner to get updates.
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.ixdanor.ciao.android.databinding.LayoutAppBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.ixdanor.ciao.android.databinding.LayoutAppBarBinding AppBar, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true; any other id leaves the flags as they are.
        // For example, flags 0 become 0x1 and hasPendingBindings turns true.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags before flushing the app bar, so a change raised during that flush
            // sets a bit again and is not lost.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(appBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
