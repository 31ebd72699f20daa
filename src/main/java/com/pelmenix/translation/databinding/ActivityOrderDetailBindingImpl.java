/*
 * Binds the order-detail layout to its views. At construction mapBindings walks the root with the
 * static include and id tables and fills a 16-slot array, whose entries the constructor casts and
 * passes to the base class. A dirty-flag mask, guarded by synchronizing on the binding, records
 * what changed: invalidateAll sets the full-invalidation bit, setModel sets the model bit, and
 * onFieldChange sets the title bit. executeBindings takes and clears the mask, then runs the
 * included title binding. invalidateAll, hasPendingBindings and setLifecycleOwner are also
 * forwarded to the title binding, so the two stay in step.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;

/**
 * Binding for activity_order_detail; it binds no expressions, so it only maps the views and keeps
 * the included title binding in step.
 */
public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, contains the layout_title include at slot 1; slots 2 to 15 are views
        // with ids only.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        // setIncludes takes parallel arrays for one parent slot: the include tag names, their
        // slots in the bindings array and their layout resources. All three must have the same
        // length.
        sIncludes.setIncludes(0, 
            new String[] {"layout_title"},
            new int[] {1},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        // Maps each view id to its slot, and the constructor reads each slot back with a cast, so
        // a slot number here must match the cast there; for example v_chars at 8 is passed on as a
        // TextView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_divider, 2);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_content, 3);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_transcribe_time, 4);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_duration, 5);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_line_left, 6);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_translate_chars, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_chars, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_line_right, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_storage, 10);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_storage_tv, 11);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_exchange_time, 12);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_valid_period, 13);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_exchange_code, 14);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_exchange_channel, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners

    public ActivityOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array with one entry per slot,
        // 16 here (0 to 15), which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: field 0 is the included vTitle, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared, and setRootTag then stores this
        // binding on the root view so it can be found from the view later.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x4 rather than OR-ing into it, invalidates the title binding too,
     * then schedules a rebind; the constructor calls this so the first pass is scheduled.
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
     * True when this mask has any bit set or the title binding still has work; for example, after
     * setModel the mask holds 0x2, so this returns true until executeBindings clears it.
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
     * Only BR.model is accepted; any other id returns false and changes nothing. A non-null object
     * that is not an OrderDetailModel makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.order.OrderDetailActivity.OrderDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, ORs in bit 0x2, notifies listeners of BR.model, then schedules a rebind; a
     * null model goes through the same steps.
     */
    @Override
    public void setModel(@Nullable com.pelmenix.translation.order.OrderDetailActivity.OrderDetailModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Passes the same owner on to the title binding, so the included layout observes with this
     * binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the only observed field; any other id returns false, telling the base class
     * nothing needs rebinding.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock so changes made during the binding go to the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.order.OrderDetailActivity.OrderDetailModel model = mModel;
        // executeBindingsOn runs the title binding's pending bindings now, inside this pass,
        // instead of leaving them to its own scheduled rebind.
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
