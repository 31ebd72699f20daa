/*
 * Maps the five slots of activity_order_list, passes the typed views to the base class and keeps
 * the included title binding in step. The constructor ends with invalidateAll, which sets flag 0x4
 * and invalidates the title, so the first pass binds both. setModel stores the model and marks
 * 0x2. executeBindings takes and clears the flags and then runs only the title's pending bindings,
 * whatever flags were set.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;

/**
 * Binding for activity_order_list; it binds no expressions, so it only maps the views and keeps the
 * included title binding in step.
 */
public class ActivityOrderListBindingImpl extends ActivityOrderListBinding {

    /**
     * Tells mapBindings that slot 1 holds the layout_title binding; the base class casts
     * bindings[1] to LayoutTitleBinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, contains the layout_title include at slot 1; slots 2 to 4 are views
        // with ids only.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title"},
            new int[] {1},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        // Maps the refresh layout, list and no-result view to slots 2, 3 and 4, the slots the
        // constructor casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_refreshlayout, 2);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_order_list, 3);
        sViewsWithIds.put(com.pelmenix.translation.R.id.vg_noresult, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners

    public ActivityOrderListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-element array, slot 0 being the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The slots are passed in the base class's order: list 3, refresh layout 2, title 1, no-result
     * view 4.
     */
    private ActivityOrderListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: field 0 is the included vTitle, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The root is kept here because it is not a public field of the base class; clearing its
        // tag and tagging the root view follow the same order as the other bindings.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Assigns 0x4 rather than OR-ing it, then cascades to the title so both bindings rebind on the
     * next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        vTitle.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any flag set or the title binding still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (vTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.model is accepted, cast to OrderListModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.order.OrderListActivity.OrderListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x2 and schedules a pass; in that pass only the title's bindings run.
     */
    @Override
    public void setModel(@Nullable com.pelmenix.translation.order.OrderListActivity.OrderListModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * The title gets the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the title binding; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVTitle((com.pelmenix.translation.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all change on the included layout_title marks flag 0x1; other field ids are
     * ignored.
     */
    private boolean onChangeVTitle(com.pelmenix.translation.databinding.LayoutTitleBinding VTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Zeroing the flags under the lock lets a change marked during this pass schedule the next
     * one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.order.OrderListActivity.OrderListModel model = mModel;
        // Runs the title's pending bindings on every pass, regardless of the flags just cleared.
        executeBindingsOn(vTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vTitle
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
