/*
 * Connects the recorder playback screen's layout to a RecorderDetailModel, with click handling as
 * its only binding work: seven views each get an OnClickListener that calls one model method. At
 * construction, mapBindings fills an 18-slot array; the superclass takes twelve views from it and
 * five more are kept here as mboundView fields. setModel and invalidateAll set bits in mDirtyFlags
 * under synchronized(this) and request a rebind. executeBindings attaches the listeners only when
 * the full-rebind bit 0x2 is present. Because _internalCallbackOnClick reads mModel when a click
 * arrives, swapping the model needs no change to the views.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.R;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Serves as the Listener for all seven OnClickListener instances, which it tells apart by
 * sourceId.
 */
public class ActivityRecorderPlayBindingImpl extends ActivityRecorderPlayBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of views with no binding expression take slots 8 to 17; slots 0 to 7 hold the root and
     * the clickable views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.v_title, 8);
        sViewsWithIds.put(R.id.v_srcollview, 9);
        sViewsWithIds.put(R.id.v_content, 10);
        sViewsWithIds.put(R.id.vg_translation, 11);
        sViewsWithIds.put(R.id.v_translation_content, 12);
        sViewsWithIds.put(R.id.vg_bottom, 13);
        sViewsWithIds.put(R.id.v_curtime, 14);
        sViewsWithIds.put(R.id.v_seekBar, 15);
        sViewsWithIds.put(R.id.v_totaltime, 16);
        sViewsWithIds.put(R.id.v_speed, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    // listeners
    private final View.OnClickListener mCallback47;
    private final View.OnClickListener mCallback48;
    private final View.OnClickListener mCallback45;
    private final View.OnClickListener mCallback46;
    private final View.OnClickListener mCallback43;
    private final View.OnClickListener mCallback44;
    private final View.OnClickListener mCallback42;

    public ActivityRecorderPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length, one past the highest slot, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityRecorderPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is passed as vMedia and slot 3 as vMore; both receive click listeners below,
        // alongside the mboundView fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ScrollView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ScrollView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag used to locate the view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.vMedia.setTag(null);
        this.vMore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback47 = new OnClickListener(this, 6);
        // The second argument becomes sourceId: 1 closeActivity, 2 showSharePop, 3 showMorePop, 4
        // showPlaySpeedPopup, 5 playBack, 6 changeStaus, 7 playStep.
        mCallback48 = new OnClickListener(this, 7);
        mCallback45 = new OnClickListener(this, 4);
        mCallback46 = new OnClickListener(this, 5);
        mCallback43 = new OnClickListener(this, 2);
        mCallback44 = new OnClickListener(this, 3);
        mCallback42 = new OnClickListener(this, 1);
        // Makes the first executeBindings attach every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with just the full-rebind bit, the only bit
                // executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from a setModel or invalidateAll until the next executeBindings clears
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is ignored and reported with false.
        if (BR.model == variableId) {
            // The cast throws ClassCastException for anything that is not a RecorderDetailModel;
            // null passes through.
            setModel((com.pelmenix.translation.homepage.RecorderDetailActivity.RecorderDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.homepage.RecorderDetailActivity.RecorderDetailModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Sets the model bit, but executeBindings reacts only to 0x2, so this pass changes no
            // views; the new model takes effect at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No model fields are observed, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change during this pass leads to a
            // new one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.homepage.RecorderDetailActivity.RecorderDetailModel model = mModel;

        // Runs only on a full rebind; listeners stay attached across later model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback42);
            this.mboundView2.setOnClickListener(mCallback43);
            this.mboundView4.setOnClickListener(mCallback45);
            this.mboundView5.setOnClickListener(mCallback46);
            this.mboundView7.setOnClickListener(mCallback48);
            this.vMedia.setOnClickListener(mCallback47);
            // Callback field numbers do not follow view order; the sourceId inside each listener
            // decides the model call. For example, vMedia gets mCallback47, id 6, which calls
            // changeStaus.
            this.vMore.setOnClickListener(mCallback44);
        }
    }
    // callback impls
    @SuppressWarnings("unchecked")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.pelmenix.translation.homepage.RecorderDetailActivity.RecorderDetailModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // sourceId matches the second constructor argument of the clicked OnClickListener; an id
        // not listed does nothing.
        switch(sourceId) {
            // From vMedia.
            case 6: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // If no model is set, the click is dropped.
                if (modelJavaLangObjectNull) {
                    model.changeStaus();
                }
                break;
            }
            // From mboundView7.
            case 7: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.playStep();
                }
                break;
            }
            // From mboundView4.
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.showPlaySpeedPopup();
                }
                break;
            }
            // From mboundView5.
            case 5: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.playBack();
                }
                break;
            }
            // From mboundView2.
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.showSharePop();
                }
                break;
            }
            // From vMore.
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.showMorePop();
                }
                break;
            }
            // From mboundView1.
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.closeActivity();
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
