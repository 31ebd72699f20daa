/*
 * Connects the scan-result layout to its model through clicks only. mapBindings fills a 14-slot
 * array, and the constructor casts each slot for the base class and creates five OnClickListener
 * objects numbered 1 to 5. The first pass after invalidateAll sets these on the back, include,
 * original, translation and speech views. Each click comes back to _internalCallbackOnClick with
 * its number, which reads the current model and calls the matching handler. A dirty mask guarded
 * by the binding's own lock records model changes (0x1) and full invalidations (0x2), and
 * executeBindings takes and clears it.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Binding for activity_scan_result that sends the back, include, original, translation and speech
 * clicks to the scan result model.
 */
public class ActivityScanResultBindingImpl extends ActivityScanResultBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are the click targets, bound by tag; 6 to 13 are views with ids only.
        sIncludes = null;
        // Each slot number must match the cast in the private constructor; for example v_title at
        // 6 is passed on as a RelativeLayout and v_content at 9 as a MyListView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_title, 6);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_list, 7);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_srcollview, 8);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_content, 9);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_content_tans, 10);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_ended, 11);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_ended_tv, 12);
        sViewsWithIds.put(com.pelmenix.translation.R.id.v_bottom, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback55;
    /**
     * Each listener carries a source id from 1 to 5, and that id, not the field name, decides
     * which handler runs; for example mCallback59 has id 5 and reaches onTtsClick.
     */
    private final android.view.View.OnClickListener mCallback56;
    private final android.view.View.OnClickListener mCallback57;
    private final android.view.View.OnClickListener mCallback58;
    private final android.view.View.OnClickListener mCallback59;

    /**
     * mapBindings walks the view tree under root and returns one entry per slot, 14 here (0 to
     * 13).
     */
    public ActivityScanResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityScanResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, since nothing here needs change tracking through
        // onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.pelmenix.translation.common.ui.MyListView) bindings[9]
            , (com.pelmenix.translation.common.ui.MyListView) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            );
        // The tags on the root and on the five click targets are cleared, and setRootTag then
        // stores this binding on the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vBack.setTag(null);
        this.vInclude.setTag(null);
        this.vTts.setTag(null);
        this.vYiwen.setTag(null);
        this.vYuanwen.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new OnClickListener(this, 1);
        mCallback56 = new OnClickListener(this, 2);
        mCallback57 = new OnClickListener(this, 3);
        mCallback58 = new OnClickListener(this, 4);
        mCallback59 = new OnClickListener(this, 5);
        invalidateAll();
    }

    /**
     * Sets the mask to exactly 0x2, the bit executeBindings checks before attaching listeners,
     * then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set; there are no included bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.model; other ids return false. A non-null object that is not a
     * ScanResultModel makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x1, so the listener block in executeBindings is skipped for this change; no
     * reattachment is needed because each callback looks up mModel when it runs.
     */
    @Override
    public void setModel(@Nullable com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * The switch is empty, so with no observed fields every id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;

        // Listeners are attached only on a full invalidation; a click reads the model at that time.
        if ((dirtyFlags & 0x2L) != 0) {
            // Example: after construction the mask is 0x2, so all five listeners are set; a later
            // setModel leaves the mask at 0x1, and this block is skipped.
            this.vBack.setOnClickListener(mCallback55);
            this.vInclude.setOnClickListener(mCallback56);
            // Source ids do not follow field order: vTts gets id 5 and vYuanwen id 3, matching the
            // cases in _internalCallbackOnClick.
            this.vTts.setOnClickListener(mCallback59);
            this.vYiwen.setOnClickListener(mCallback58);
            this.vYuanwen.setOnClickListener(mCallback57);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the id given to each OnClickListener: 1 back, 2 include, 3 original, 4
        // translation, 5 speech. An id outside 1 to 5 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;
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
                com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // Reached from vInclude, the view given listener 2.
                    model.onIncludeClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // Reached from vYuanwen, which was given listener 3.
                    model.onOrigClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // Reached from vYiwen, which was given listener 4.
                    model.onTransClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.pelmenix.translation.codescan.ScanResultActivity.ScanResultModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // Reached from vTts, which was given listener 5; like the other cases, it is
                    // skipped while mModel is null.
                    model.onTtsClick();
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
