/*
 * Maps the activity_shorthand layout into 12 view slots, attaches six click listeners and forwards
 * each click to a method of the current ShorthandModel. The constructor casts the mapped slots
 * into the parent's fields and this class's own view fields, clears their tags, creates one
 * OnClickListener per source id 1 to 6 and calls invalidateAll. invalidateAll sets flag 0x2 and
 * requests a rebind, and executeBindings then attaches the listeners. setModel sets only flag 0x1,
 * which executeBindings does not act on; a new model reaches the views because each click reads
 * mModel at that moment.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for activity_shorthand that sends the back, finish, language, translation, pause and
 * text-size clicks to the shorthand model.
 */
public class ActivityShorthandBindingImpl extends ActivityShorthandBinding implements OnClickListener.Listener {

    /**
     * Null because no other binding layouts are included in this one.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives mapBindings the slot index for each view that has an id but no binding of its own.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 are the click targets, bound by tag; 7 to 11 are views with ids only.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_duration, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.scrollview, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_content, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.trans_scrollview, 10);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_translation_content, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1, the image whose clicks go to onBackClick as source id 1.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Slot 2, the text whose clicks go to onFinishClick as source id 2.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Slot 6, the text whose clicks go to onTextSizeClick as source id 6.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback49;
    /**
     * Each listener carries the source id it was created with: mCallback50 is 2, and so on up to
     * mCallback54, which is 6.
     */
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback51;
    private final android.view.View.OnClickListener mCallback52;
    private final android.view.View.OnClickListener mCallback53;
    private final android.view.View.OnClickListener mCallback54;

    public ActivityShorthandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: 0 to 6 are found by tag and 7 to 11 by id, so each index here must agree with
        // sViewsWithIds and with the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityShorthandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, which is why onFieldChange has no cases; slots 3, 5 and
        // 4 become vLanguage, vPause and vTranslation.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.ScrollView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once the view is mapped; setRootTag then tags the root
        // with this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // These three parent fields also take clicks, so their tags are cleared the same way.
        this.vLanguage.setTag(null);
        this.vPause.setTag(null);
        this.vTranslation.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new OnClickListener(this, 1);
        mCallback50 = new OnClickListener(this, 2);
        mCallback51 = new OnClickListener(this, 3);
        mCallback52 = new OnClickListener(this, 4);
        mCallback53 = new OnClickListener(this, 5);
        mCallback54 = new OnClickListener(this, 6);
        // Starts with a full pass, so the first executeBindings attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so the initial all-ones value and any pending 0x1 are
                // replaced by the single full-pass flag.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 alone, even though executeBindings acts
            // only on 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel) variable);
        }
        else {
            // Any id other than BR.model is left unset and reported with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel Model) {
        // Written outside the lock and read directly by the click callbacks, so the next click
        // uses this model even before a rebind runs.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's model property know it changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every call returns false.
        switch (localFieldId) {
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
        com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x2L) != 0) {
            // Pairs views with source ids: slot 1 with 1, slot 2 with 2, vLanguage with 3,
            // vTranslation with 4, vPause with 5 and slot 6 with 6.
            this.mboundView1.setOnClickListener(mCallback49);
            this.mboundView2.setOnClickListener(mCallback50);
            this.mboundView6.setOnClickListener(mCallback54);
            this.vLanguage.setOnClickListener(mCallback51);
            this.vPause.setOnClickListener(mCallback53);
            this.vTranslation.setOnClickListener(mCallback52);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the listener when it was created; an id outside 1 to 6
        // matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // Clicks made while no model is set do nothing.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onFinishClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onLanguageClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onTranslationClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onPauseClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.ShorthandActivity.ShorthandModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onTextSizeClick();
                }
                // Each case ends with break, so one click calls exactly one model method.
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
