/*
 * Binds the feedback screen layout to a FeedbackModel through two click targets and no observed
 * fields. mapBindings fills a 9-slot array from the id table; the constructor passes the slots to
 * the base class, wraps click ids 1 and 2, and calls invalidateAll. setModel sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock and
 * attaches listeners only when 0x2 is set. Each click reads mModel when it happens and calls
 * closeAct or submit on it.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 8 hold views reached by id; slots 0 to 2 (the root, the image at slot 1 and
        // vSubmit) are bound views located by mapBindings without this table.
        sViewsWithIds.put(com.pelmenix.translation.R.id.vg_title, 3);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_feedback, 4);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_gridview, 5);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_add, 6);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_line1, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_phone, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;

    public ActivityFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.GridView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Clears the tags used during mapping; setRootTag then links the root to this binding.
        this.mboundView1.setTag(null);
        this.vSubmit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 2);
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
            setModel((com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // executeBindings never tests bit 0x1; the listeners already read mModel at click
            // time, so a new model takes effect on the next click.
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
        com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel Model = mModel;

        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback21);
            this.vSubmit.setOnClickListener(mCallback22);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel Model = mModel;
        // model != null
        boolean modelJavaLangObjectNull1 = false;



        // Id 1 calls closeAct and id 2 calls submit; if mModel is null at click time, neither case
        // calls anything.
        switch(sourceId) {
            case 1: {
                // model != null
                modelJavaLangObjectNull = (Model) != (null);
                if (modelJavaLangObjectNull) {
                    com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel model = Model;

                    // model != null
                    modelJavaLangObjectNull1 = (model) != (null);
                    if (modelJavaLangObjectNull1) {



                        model.closeAct();
                    }
                }
                break;
            }
            case 2: {
                // model != null
                modelJavaLangObjectNull1 = (Model) != (null);
                if (modelJavaLangObjectNull1) {
                    com.pelmenix.translation.homepage.FeedbackActivity.FeedbackModel model = Model;

                    // model != null
                    modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {



                        model.submit();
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
