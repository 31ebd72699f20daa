/*
 * Fills in the policy line binding. The constructor maps three slots (the root and the two link
 * texts), clears their tags and ends with invalidateAll. Dirty flags are 0x1 when a policy model
 * is set and 0x2 on a full invalidation. executeBindings takes and clears them under the lock and,
 * on 0x2, attaches one click listener per link. A click reaches _internalCallbackOnClick with
 * source id 1 or 2 and calls toWebBrowserAct on whichever model is set at that moment, passing the
 * same number.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for layout_policy that sends clicks on the two links to the policy model's
 * toWebBrowserAct, 1 for the terms and 2 for the privacy policy.
 */
public class LayoutPolicyBindingImpl extends LayoutPolicyBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no includes and no id-only views, so both tables stay null and every bound
        // view is located by its tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;

    public LayoutPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three entries: 0 for the root, and 1 and 2 for the two link texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class gets no views and 0 observed local fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this binding.
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        // The source ids, 1 and 2, are passed straight on to toWebBrowserAct as its argument.
        mCallback18 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits, including the all-ones initial value, with 0x2 alone.
                mDirtyFlags = 0x2L;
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
        // Only the policy_model variable id is accepted; any other id returns false and leaves the
        // binding as it was.
        if (BR.policy_model == variableId) {
            setPolicyModel((com.pelmenix.translation.login.LoginActivity.LoginModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPolicyModel(@Nullable com.pelmenix.translation.login.LoginActivity.LoginModel PolicyModel) {
        this.mPolicyModel = PolicyModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(BR.policy_model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every change report is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock means a model set during this pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.login.LoginActivity.LoginModel policyModel = mPolicyModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback17);
            this.mboundView2.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel policyModel = mPolicyModel;
                // policyModel != null
                boolean policyModelJavaLangObjectNull = false;

                // Clicks made while no policyModel is set do nothing.
                policyModelJavaLangObjectNull = (policyModel) != (null);
                if (policyModelJavaLangObjectNull) {
                    policyModel.toWebBrowserAct(1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel policyModel = mPolicyModel;
                // policyModel != null
                boolean policyModelJavaLangObjectNull = false;

                policyModelJavaLangObjectNull = (policyModel) != (null);
                // With no model set, a click on the second link does nothing.
                if (policyModelJavaLangObjectNull) {
                    policyModel.toWebBrowserAct(2);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): policyModel
        flag 1 (0x2L): null
    flag mapping end*/
}
