/*
 * Builds the login screen's binding from a 12-slot view array and sends five click targets through
 * one numbered callback into the model. The constructor maps the views, hands the typed ones to
 * the base class, creates the five listeners and ends with invalidateAll, which sets the
 * full-rebind flag 0x4 and invalidates the included policy binding. setModel only stores the model
 * and marks 0x2. Because executeBindings attaches listeners only when 0x4 is set, and each
 * listener reads mModel when tapped, a model set after the first bind still receives the clicks.
 * Dirty flags are read and cleared under the binding's lock before any view is touched.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for activity_login that sends the back icon, register, forgotten password, login and
 * DingTalk clicks to the login model; the policy line is the included layout_policy, whose model
 * LoginActivity sets itself.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    /**
     * Tells mapBindings which slot the included layout's binding fills; without it bindings[6]
     * would stay null and the cast in the constructor would hand the base class no policy binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has 12 slots: 1 to 5 are the click targets, the root (slot 0) holds the
        // layout_policy include at slot 6, and 7 to 11 are views with ids only.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_policy"},
            new int[] {6},
            new int[] {com.pelmenix.translation.R.layout.layout_policy});
        // Views with ids but no binding expression; mapBindings puts each into the slot given
        // here, so bindings[7] to bindings[11] line up with the base constructor's arguments.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_title, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_username, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_password, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_other, 10);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_other_text, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 1, the back icon, has no id, so it is reachable only through this field; source id 1 on
     * its listener leads to doBack.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    /**
     * The number in each listener's name does not matter: the second constructor argument, 1 to 5,
     * is the source id that _internalCallbackOnClick switches on, so mCallback11 (id 2) opens
     * register and mCallback14 (id 5) starts the DingTalk login.
     */
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback14;

    /**
     * Public entry point: mapBindings walks the inflated root and fills a 12-element array, which
     * the private constructor then casts slot by slot.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: field 0 is the included vPolicy, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.pelmenix.translation.common.ui.ClearEditText) bindings[9]
            , (com.pelmenix.translation.databinding.LayoutPolicyBinding) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.pelmenix.translation.common.ui.ClearEditText) bindings[8]
            );
        // Clearing the tags mapBindings found these views by leaves them untagged; setRootTag then
        // records this binding on the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.vDingding.setTag(null);
        this.vForget.setTag(null);
        this.vLogin.setTag(null);
        this.vRegister.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 2);
        mCallback12 = new OnClickListener(this, 3);
        mCallback13 = new OnClickListener(this, 4);
        mCallback14 = new OnClickListener(this, 5);
        invalidateAll();
    }

    /**
     * Assigning 0x4 instead of OR-ing it drops any pending 0x1 or 0x2; executeBindings tests only
     * 0x4, so nothing is lost.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        vPolicy.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any flag set or the included policy binding still has work, so a
     * caller waiting for bindings also waits for the include.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (vPolicy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.model is accepted, and the value is cast to LoginModel; any other id returns false
     * and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.login.LoginActivity.LoginModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marking 0x2 and requesting a rebind changes no listener, since they are attached only under
     * 0x4; clicks pick up the new model by reading mModel directly.
     */
    @Override
    public void setModel(@Nullable com.pelmenix.translation.login.LoginActivity.LoginModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * The include gets the same owner so its own bindings follow this screen's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vPolicy.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the included policy binding; no other local field is registered, so every
     * other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVPolicy((com.pelmenix.translation.databinding.LayoutPolicyBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all change on the included layout_policy marks flag 0x1; other field ids are
     * ignored.
     */
    private boolean onChangeVPolicy(com.pelmenix.translation.databinding.LayoutPolicyBinding VPolicy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed together under the lock, so a change marked during binding
     * lands in mDirtyFlags for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback10);
            this.vDingding.setOnClickListener(mCallback14);
            this.vForget.setOnClickListener(mCallback12);
            this.vLogin.setOnClickListener(mCallback13);
            this.vRegister.setOnClickListener(mCallback11);
        }
        // Runs whatever the included policy binding has pending on every pass, whichever flags
        // were set.
        executeBindingsOn(vPolicy);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A tap on the login button fires the listener built with id 4, which reaches case 4 and
        // calls model.login(); while mModel is null every tap is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.doBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.toRegisterAct();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.toForgetPSWAct();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.login();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.pelmenix.translation.login.LoginActivity.LoginModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.loginByDingDing();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vPolicy
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
