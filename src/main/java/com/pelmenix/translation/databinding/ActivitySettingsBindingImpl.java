/*
 * Fills in the settings screen binding, which also drives the included title bar. The constructor
 * maps seven slots, passes the id-only views and the title binding to the base class, clears the
 * tags on the root, the About row and the logout text, and ends with invalidateAll. Dirty flags
 * are 0x1 when the title binding reports a full change, 0x2 when a model is set and 0x4 on a full
 * invalidation. executeBindings takes and clears the flags under the lock, attaches the two click
 * listeners on 0x4 and then rebinds the title bar. Clicks route through _internalCallbackOnClick
 * by source id.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for activity_settings that sends clicks on the About row and the logout text to the
 * settings model.
 */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are the About row and the logout text, bound by tag; the root, slot 0,
        // contains the layout_title include at slot 3; 4 to 6 are views with ids only.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_title"},
            new int[] {3},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_auto_toggle, 4);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_wifi, 5);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_wifi_toggle, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    private final android.view.View.OnClickListener mCallback36;

    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds seven entries, 0 to 6; slot 3 receives the title bar's binding object
        // rather than a view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: field 0 is the included vTitle, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.pelmenix.translation.common.ui.ToggleButton) bindings[4]
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.pelmenix.translation.common.ui.ToggleButton) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this binding.
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 1);
        // Source ids 1 and 2 let _internalCallbackOnClick tell the About row from the logout text.
        mCallback36 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits, including the all-ones initial value, with 0x4 alone.
                mDirtyFlags = 0x4L;
        }
        // The title bar is invalidated too, so a full refresh of this screen also redraws the
        // included layout.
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
        // Pending work in the title bar counts as pending here, because executeBindings runs the
        // title bar's bindings too.
        if (vTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable id is accepted; any other id returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.settings.SettingsActivity.SettingsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.settings.SettingsActivity.SettingsModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the title bar observe lifecycle-aware data with the same owner
        // as this screen.
        vTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is vTitle; the switch has no other cases, so any other id returns
            // false.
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
                    // Marks the title change; executeBindings then rebinds vTitle, as it does on
                    // every pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock means a model set, or a title change,
            // during this pass sets bits for the next pass.
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.settings.SettingsActivity.SettingsModel model = mModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback35);
            this.mboundView2.setOnClickListener(mCallback36);
        }
        // Runs on every pass whatever this binding's own flags are, so the title bar is rebound
        // whenever this screen is.
        executeBindingsOn(vTitle);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.settings.SettingsActivity.SettingsModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                // With no model set, a click on the About row does nothing.
                if (modelJavaLangObjectNull) {
                    model.aboutClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.settings.SettingsActivity.SettingsModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                // The same null guard applies to the logout text, which calls exitClick.
                if (modelJavaLangObjectNull) {
                    model.exitClick();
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
