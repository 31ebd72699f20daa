/*
 * Concrete binding for the exchange screen. It maps the layout into five view slots and makes
 * vExchange call model.exchangeClick when tapped. The constructor's invalidateAll sets dirty bit
 * 0x4 and schedules executeBindings, which attaches the click listener and rebinds the title
 * child. setModel only stores the model and marks bit 0x2. The tap handler reads mModel when the
 * tap happens.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

public class ActivityExchangeBindingImpl extends ActivityExchangeBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots, indices 0 to 4; the layout_title include directly under the root view 0
        // occupies slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title"},
            new int[] {2},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids map to slot 3 for the code input and slot 4 for the notice; vExchange
        // sits in slot 1 without an id entry.
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_code_et, 3);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_redeem_notice, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback16;

    public ActivityExchangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityExchangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the title child, observed as field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.pelmenix.translation.common.ui.ClearEditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // vExchange takes part in a binding expression, so its binding tag is cleared like the
        // root's.
        this.vExchange.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment keeps only the 0x4 bit, which marks variable-independent bindings
                // such as the click listener.
                mDirtyFlags = 0x4L;
        }
        vTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title child also reports as pending here.
        if (vTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model id is handled; any other id returns false.
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.exchange.ExchangeActivity.ExchangeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.exchange.ExchangeActivity.ExchangeModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // executeBindings has no step for bit 0x2, so setting the model changes only what the
            // next tap calls.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVTitle((com.pelmenix.translation.databinding.LayoutTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVTitle(com.pelmenix.translation.databinding.LayoutTitleBinding VTitle, int fieldId) {
        // Only a full invalidation of the title child sets bit 0x1.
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
        // Copy and clear under the lock so flags raised during the pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.exchange.ExchangeActivity.ExchangeModel model = mModel;

        // The listener is attached only after invalidateAll has set 0x4.
        if ((dirtyFlags & 0x4L) != 0) {
            this.vExchange.setOnClickListener(mCallback16);
        }
        executeBindingsOn(vTitle);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelmenix.translation.exchange.ExchangeActivity.ExchangeModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.exchangeClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vTitle
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
