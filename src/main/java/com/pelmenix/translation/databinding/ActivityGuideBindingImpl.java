/*
 * Binds the guide screen layout to a GuideModel through four click targets and no observed fields.
 * mapBindings fills an 11-slot array, which the constructor passes to the base class before
 * wrapping click ids 1 to 4 and calling invalidateAll. setModel sets bit 0x1 and invalidateAll
 * sets bit 0x2. executeBindings takes and clears the flags under the lock and attaches the four
 * listeners only when 0x2 is set. Each click reads mModel when it happens and calls one of four
 * model methods chosen by the click's id.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;

public class ActivityGuideBindingImpl extends ActivityGuideBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 10 hold views reached by id; slots 0 to 4 are the root and the four clickable
        // text views.
        sViewsWithIds.put(com.pelmenix.translation.R.id.vg_language, 5);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_viewpager, 6);
        sViewsWithIds.put(com.pelmenix.translation.R.id.vg_point, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_hint1, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_hint2, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.vg_button, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public ActivityGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slots 0 to 10 and must match the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here is vCn 1, vEn 2, vLogin 4, vRegister 3, so moving a view to another slot
        // fails these casts with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vCn.setTag(null);
        this.vEn.setTag(null);
        this.vLogin.setTag(null);
        this.vRegister.setTag(null);
        // Clears the tags used during mapping; setRootTag then links the root to this binding.
        setRootTag(root);
        // listeners
        mCallback3 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the bit that gates listener setup in executeBindings.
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
        // Any id other than BR.model returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.login.GuideActivity.GuideModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.login.GuideActivity.GuideModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // executeBindings never tests bit 0x1; the listeners read mModel at click time, so a
            // new model takes effect on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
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
            // Copying then zeroing under the lock keeps bits set during this pass for the next
            // one; after setModel alone the copy is 0x1 and nothing is attached.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.login.GuideActivity.GuideModel Model = mModel;

        if ((dirtyFlags & 0x2L) != 0) {

            // Example: a tap on vLogin goes through mCallback4, which carries id 4, and reaches
            // toLoginAct in the case for 4.
            this.vCn.setOnClickListener(mCallback1);
            this.vEn.setOnClickListener(mCallback2);
            this.vLogin.setOnClickListener(mCallback4);
            this.vRegister.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.pelmenix.translation.login.GuideActivity.GuideModel Model = mModel;
        // model != null
        boolean modelJavaLangObjectNull1 = false;



        // Id 3 calls toRegisterAct, 4 toLoginAct, 1 cnClick and 2 enClick; if mModel is null at
        // click time, no case calls anything.
        switch(sourceId) {
            case 3: {
                // model != null
                modelJavaLangObjectNull = (Model) != (null);
                if (modelJavaLangObjectNull) {
                    com.pelmenix.translation.login.GuideActivity.GuideModel model = Model;

                    // model != null
                    modelJavaLangObjectNull1 = (model) != (null);
                    if (modelJavaLangObjectNull1) {



                        model.toRegisterAct();
                    }
                }
                break;
            }
            case 4: {
                // model != null
                modelJavaLangObjectNull1 = (Model) != (null);
                if (modelJavaLangObjectNull1) {
                    com.pelmenix.translation.login.GuideActivity.GuideModel model = Model;

                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {



                        model.toLoginAct();
                    }
                }
                break;
            }
            case 1: {
                // model != null
                modelJavaLangObjectNull = (Model) != (null);
                if (modelJavaLangObjectNull) {
                    com.pelmenix.translation.login.GuideActivity.GuideModel model = Model;

                    // model != null
                    modelJavaLangObjectNull1 = (model) != (null);
                    if (modelJavaLangObjectNull1) {



                        model.cnClick();
                    }
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull1 = (Model) != (null);
                if (modelJavaLangObjectNull1) {
                    com.pelmenix.translation.login.GuideActivity.GuideModel model = Model;

                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {



                        model.enClick();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
