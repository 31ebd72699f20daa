/*
 * Binds the exchange-success screen layout to an ExchangeSuccessModel, wiring two click targets
 * and an included title layout. The static tables tell mapBindings where each view lands in a
 * 15-slot array. The constructor hands that array to the base class, wraps click ids 1 and 2 in
 * listeners, and calls invalidateAll. Setters and the title's change callback set bits in
 * mDirtyFlags under this binding's lock; executeBindings takes and clears them, attaches listeners
 * only when bit 0x4 is set, then rebinds the title. Clicks read mModel when they happen, so a
 * later setModel needs no listener rebinding.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;

public class ActivityExchangeSuccessBindingImpl extends ActivityExchangeSuccessBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots, indices 0 to 14; the entry says the view at slot 1 hosts the layout_title
        // include, whose binding is stored at slot 4 and reaches the base class as vTitle.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {4},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        // Gives each view id a fixed slot from 5 to 14 so mapBindings can place it; the
        // constructor reads the views back by these same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_divider, 5);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_content, 6);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_transcribe_time, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_duration, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_line_left, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_translate_chars, 10);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_chars, 11);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_line_right, 12);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_storage, 13);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_storage_tv, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback41;
    private final android.view.View.OnClickListener mCallback40;

    public ActivityExchangeSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the slot array the private constructor
        // unpacks; the size 15 must match the tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityExchangeSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, only the included vTitle, which arrives as
        // field 0 in onFieldChange. A view moved to another slot would fail the casts here with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags mapBindings used to find these views; setRootTag then links the root
        // back to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.vBackHome.setTag(null);
        this.vCheck.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 2);
        mCallback40 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with just bit 0x4, the only bit
                // executeBindings tests before attaching listeners.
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
        // Pending work in the included title also counts, so a caller waiting on this binding
        // waits for vTitle too.
        if (vTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted; any other id changes nothing and returns false, and a value
        // of the wrong type throws from the cast.
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 marks the model, but executeBindings never tests it, because the click
            // handlers read mModel at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included title follows the same lifecycle.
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
        // Only a whole-binding change of the title sets bit 0x1 and returns true; a single-field
        // change returns false.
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
        // Copying then zeroing under the lock keeps bits set during this pass for the next one.
        // Example: after setModel the copy is 0x2, the 0x4 test fails, and only the title is
        // rebound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel Model = mModel;

        if ((dirtyFlags & 0x4L) != 0) {

            this.vBackHome.setOnClickListener(mCallback41);
            this.vCheck.setOnClickListener(mCallback40);
        }
        executeBindingsOn(vTitle);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel Model = mModel;
        // model != null
        boolean modelJavaLangObjectNull1 = false;



        // Id 1 comes from vCheck and id 2 from vBackHome; if mModel is null, either click does
        // nothing.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (Model) != (null);
                if (modelJavaLangObjectNull) {
                    com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel model = Model;

                    // model != null
                    modelJavaLangObjectNull1 = (model) != (null);
                    if (modelJavaLangObjectNull1) {



                        model.toOrderDetailAct();
                    }
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull1 = (Model) != (null);
                if (modelJavaLangObjectNull1) {
                    com.pelmenix.translation.exchange.ExchangeSuccessActivity.ExchangeSuccessModel model = Model;

                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {



                        model.backClick();
                    }
                }
                break;
            }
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
