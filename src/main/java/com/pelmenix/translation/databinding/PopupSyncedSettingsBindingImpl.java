/*
 * Connects the three choices in popup_synced_settings to the home page model. The constructor maps
 * the root and three text views, creates one click listener per choice with source ids 1 to 3, and
 * calls invalidateAll, whose flag 0x2 makes the first executeBindings attach those listeners.
 * setModel stores the model under flag 0x1 and requests a rebind but leaves the listeners alone.
 * Each click reads mModel afresh in _internalCallbackOnClick and passes a fixed pair of booleans
 * to onSyncedClick.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for popup_synced_settings: the three choices call the home page model's onSyncedClick
 * with (auto upload, Wi-Fi only) set to (true, false), (true, true) and (false, false).
 */
public class PopupSyncedSettingsBindingImpl extends PopupSyncedSettingsBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, the three text views reach slots 1 to 3 of the four-slot array through
        // the layout's binding tags, with slot 0 being the root.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback37;
    private final android.view.View.OnClickListener mCallback38;
    private final android.view.View.OnClickListener mCallback39;

    public PopupSyncedSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PopupSyncedSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new OnClickListener(this, 1);
        // The source id is what _internalCallbackOnClick switches on. Id 2 pairs with mboundView2
        // in executeBindings, so that view leads to onSyncedClick(true, true).
        mCallback38 = new OnClickListener(this, 2);
        mCallback39 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the listener flag 0x2 and replaces the all-ones start value; the model
                // flag 0x1 is set separately by setModel.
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
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.homepage.HomepageActivity.HomePageModel) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.homepage.HomepageActivity.HomePageModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full invalidation is not lost when the model is set
            // before the rebind runs.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that model changed, then schedules executeBindings.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so changes inside the model
        // never trigger a rebind here.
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
        com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x2L) != 0) {
            // For example, after construction mDirtyFlags is 0x2, so the first pass attaches all
            // three listeners; a later setModel leaves only 0x1, which skips this block.
            this.mboundView1.setOnClickListener(mCallback37);
            this.mboundView2.setOnClickListener(mCallback38);
            this.mboundView3.setOnClickListener(mCallback39);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // Clicks made while no model is set do nothing.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onSyncedClick(true, false);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // The null check and the call use the same local copy, so a concurrent
                // setModel(null) cannot take effect between them.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onSyncedClick(true, true);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // The third choice turns both options off, and a null model again makes the click
                // do nothing.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.onSyncedClick(false, false);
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
