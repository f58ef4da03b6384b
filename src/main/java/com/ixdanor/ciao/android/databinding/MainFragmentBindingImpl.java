/*
 * Binds the main fragment layout, which includes the app bar and slide menu layouts as child
 * bindings. It has no binding expressions of its own. Invalidation, the pending-work check, the
 * lifecycle owner and executeBindings are all forwarded to those two children. Changes reported by
 * either child set a bit in mDirtyFlags, but executeBindings ignores which bits are set and simply
 * runs both children. setViewModel only stores the model.
 */
package com.ixdanor.ciao.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.R;

public class MainFragmentBindingImpl extends MainFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six slots cover indexes 0–5. The view at index 1 (the ConstraintLayout) hosts
        // layout_app_bar, whose binding goes to index 3. The view at index 2 (the NavigationView)
        // hosts slide_menu at index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_app_bar"},
            new int[] {3},
            new int[] {com.ixdanor.ciao.android.R.layout.layout_app_bar});
        sIncludes.setIncludes(2, 
            new String[] {"slide_menu"},
            new int[] {4},
            new int[] {com.ixdanor.ciao.android.R.layout.slide_menu});
        sViewsWithIds = new SparseIntArray();
        // The fragment container is found by id and placed at index 5.
        sViewsWithIds.put(R.id.fragment_container, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public MainFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots are used: slot 0 is the app bar binding and slot 1 the slide menu
        // binding, matching onFieldChange.
        super(bindingComponent, root, 2
            , (com.ixdanor.ciao.android.databinding.LayoutAppBarBinding) bindings[3]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (com.ixdanor.ciao.android.databinding.SlideMenuBinding) bindings[4]
            );
        // Registers the app bar as a contained child, so its rebind requests are routed through
        // this binding; the slide menu is registered the same way below.
        setContainedBinding(this.appBar);
        this.drawer.setTag(null);
        this.drawerNav.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.slideMenu);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) is never tested in executeBindings. It only makes
                // hasPendingBindings true until the next pass, while the two calls below
                // invalidate the children.
                mDirtyFlags = 0x10L;
        }
        appBar.invalidateAll();
        slideMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending when either child has work, even if its own mask is clear.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (slideMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.ixdanor.ciao.android.BR.viewModel == variableId) {
            setViewModel((com.ixdanor.ciao.android.viewmodels.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only the field is updated: no flag is set, no property change is announced and no rebind is
     * requested.
     */
    public void setViewModel(@Nullable com.ixdanor.ciao.android.viewmodels.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Both children also receive the owner, so the app bar binding can observe its LiveData.
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
        slideMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.ixdanor.ciao.android.databinding.LayoutAppBarBinding) object, fieldId);
            case 1 :
                return onChangeSlideMenu((com.ixdanor.ciao.android.databinding.SlideMenuBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Flag 0x1 marks the app bar and 0x2 the slide menu. Either flag leads to the same full
     * forwarding in executeBindings.
     */
    private boolean onChangeAppBar(com.ixdanor.ciao.android.databinding.LayoutAppBarBinding AppBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSlideMenu(com.ixdanor.ciao.android.databinding.SlideMenuBinding SlideMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared without being read, because both children are always executed.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings now, in the order app bar then
        // slide menu.
        ViewDataBinding.executeBindingsOn(appBar);
        ViewDataBinding.executeBindingsOn(slideMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): slideMenu
        flag 4 (0x10L): null
    flag mapping end*/
}
