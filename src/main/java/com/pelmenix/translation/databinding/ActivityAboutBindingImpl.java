/*
 * Concrete binding for the about screen. It maps the inflated layout into six view slots and sets
 * two row layouts to call model.toWebBrowserAct with 1 or 2 when tapped. Changes are tracked as
 * bits in mDirtyFlags: the constructor's invalidateAll sets bit 0x4, requestRebind schedules
 * executeBindings, and that pass attaches the click listeners and then rebinds the title child.
 * Click handlers read mModel at tap time, so a model set later is used without reattaching
 * listeners.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

public class ActivityAboutBindingImpl extends ActivityAboutBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots, indices 0 to 5; the layout_title include inside view 1 is stored in
        // slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_title"},
            new int[] {4},
            new int[] {com.pelmenix.translation.R.layout.layout_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id v_version goes to slot 5, which the constructor passes on as vVersion.
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_version, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback19;

    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a six-element array according to sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the title binding, observed as field 0 and handled in onFieldChange.
        super(bindingComponent, root, 1
            , (com.pelmenix.translation.databinding.LayoutTitleBinding) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag on each bound layout once it has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new OnClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, leaves only the 0x4 bit, the flag for bindings that
                // depend on no variable, such as the click listeners.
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
        // Pending work in the title child also counts as pending for this binding.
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
            setModel((com.pelmenix.translation.settings.AboutActivity.AboutModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.settings.AboutActivity.AboutModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks the model bit, but executeBindings has no step keyed on 0x2, so a new model
            // only changes what later clicks call.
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
        // Only a full invalidation of the title child sets bit 0x1; other field ids are ignored
        // and return false.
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
        // Flags are copied and cleared under the lock, so bits set while bindings run remain for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.settings.AboutActivity.AboutModel model = mModel;

        // Listeners are attached only on passes that follow invalidateAll, because only that
        // method sets 0x4.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setOnClickListener(mCallback19);
            this.mboundView3.setOnClickListener(mCallback20);
        }
        // The title child is rebound after this binding's own views on every pass.
        executeBindingsOn(vTitle);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1, attached to mboundView2, opens target 1; source 2, attached to mboundView3,
        // opens target 2. With a null model the tap does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.settings.AboutActivity.AboutModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.toWebBrowserAct(1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.pelmenix.translation.settings.AboutActivity.AboutModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.toWebBrowserAct(2);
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
