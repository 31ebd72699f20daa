/*
 * Binds the password screen's layout to a PasswordModel. Views are looked up once at construction.
 * On each rebind, model.type decides the visibility of several containers and the back button, and
 * five clicks are routed to model methods. State lives in mModel and the mDirtyFlags bits, guarded
 * by synchronized(this): setModel and invalidateAll set bits and ask for a rebind, and
 * executeBindings takes and clears them in one step before touching views. Click listeners are
 * attached only on a full pass, and each click reads mModel when it fires, so a later setModel
 * changes click targets without reattaching anything.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.R;
import com.pelmenix.translation.generated.callback.OnClickListener;

/**
 * Acts as the single Listener for all five OnClickListener instances; the int given to each one
 * arrives as sourceId in _internalCallbackOnClick.
 */
public class ActivityPasswordBindingImpl extends ActivityPasswordBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to slots 10 to 15 of the array filled by
     * mapBindings; slots 0 to 9 hold the root and the views that executeBindings works on.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vg_title, 10);
        sViewsWithIds.put(R.id.v_title, 11);
        sViewsWithIds.put(R.id.v_area_code, 12);
        sViewsWithIds.put(R.id.v_phone, 13);
        sViewsWithIds.put(R.id.v_code, 14);
        sViewsWithIds.put(R.id.v_psw, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback5;

    public ActivityPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array length, one more than the highest slot used, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields of the model are tracked, which is
        // also why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[14]
            , (com.pelmenix.translation.common.ui.ClearEditText) bindings[13]
            , (com.pelmenix.translation.common.ui.ClearEditText) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the marker used to find this view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.vBack.setTag(null);
        this.vBtn.setTag(null);
        this.vSendCode.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 4);
        // The second argument becomes sourceId: 1 closes, 2 sends the code, 3 submits, and 4 and 5
        // call toWebBrowserAct with 1 or 2.
        mCallback6 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 5);
        mCallback7 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 1);
        // Marks a full rebind so the first executeBindings both applies visibility and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only bit 0x2, the full-rebind flag. The 0x3
                // masks in executeBindings include it, so a full pass also recomputes visibility.
                // From the constructor, this also replaces the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setModel or invalidateAll has happened since the last
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable is known; any other id leaves state untouched and returns false
        // so the caller can tell it was not applied.
        if (BR.model == variableId) {
            // The cast throws ClassCastException for anything that is not a PasswordModel; null
            // passes through.
            setModel((com.pelmenix.translation.login.PasswordActivity.PasswordModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pelmenix.translation.login.PasswordActivity.PasswordModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 makes the 0x3 checks in executeBindings true but not the 0x2 check, so only
            // visibility is reapplied and listeners are left as they are.
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of the bindable model property that it changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int modelType = 0;
        boolean modelTypeEquals1 = false;
        boolean modelTypeEquals3 = false;
        boolean modelTypeEquals5 = false;
        boolean modelTypeEquals1Or3 = false;
        boolean modelTypeEquals1Or3Or5 = false;
        int modelTypeEquals1ViewVisibleViewGone = 0;
        int modelTypeEquals1Or3Or5ViewVisibleViewGone = 0;
        int modelTypeEquals1Or3Or5ViewGoneViewVisible = 0;
        int modelTypeEquals1Or3Or5ViewVisibleViewInvisible = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setModel arriving during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one model even if setModel runs
        // meanwhile.
        com.pelmenix.translation.login.PasswordActivity.PasswordModel model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, modelType stays 0 and every comparison below is false.
                // Containers 2, 3 and 7 become GONE, container 5 becomes VISIBLE and vBack becomes
                // INVISIBLE.
                if (model != null) {
                    // read model.type
                    modelType = model.type;
                }

                // read model.type == 1
                modelTypeEquals1 = modelType == 1;
            if((dirtyFlags & 0x3L) != 0) {
                // The bits set here and in the later branches only record which branch was taken
                // in this pass. Of them, 0x40 and 0x400 are read below to skip comparisons the
                // result no longer depends on.
                if(modelTypeEquals1) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read model.type == 1 ? View.VISIBLE : View.GONE
            modelTypeEquals1ViewVisibleViewGone = modelTypeEquals1 ? View.VISIBLE : View.GONE;
        }
        // model.type == 3 is only evaluated when model.type != 1
        if ((dirtyFlags & 0x40L) != 0) {
                // read model.type == 3
                modelTypeEquals3 = modelType == 3;
        }

        // Example for type 3: the ==1 test fails and bit 0x40 is set, so ==3 is evaluated and is
        // true. This makes the value true and sets 0x800 instead of 0x400, so the ==5 test is
        // skipped.
        if ((dirtyFlags & 0x3L) != 0) {
                // read model.type == 1 ? true : model.type == 3
                modelTypeEquals1Or3 = modelTypeEquals1 ? true : modelTypeEquals3;
            if((dirtyFlags & 0x3L) != 0) {
                if(modelTypeEquals1Or3) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // model.type == 5 is only evaluated when model.type is neither 1 nor 3
        if ((dirtyFlags & 0x400L) != 0) {
                // read model.type == 5
                modelTypeEquals5 = modelType == 5;
        }

        // True for type 1, 3 or 5; any other value, including 0 from a null model, gives false.
        if ((dirtyFlags & 0x3L) != 0) {
                // read (model.type == 1 || model.type == 3) ? true : model.type == 5
                modelTypeEquals1Or3Or5 = modelTypeEquals1Or3 ? true : modelTypeEquals5;
            if((dirtyFlags & 0x3L) != 0) {
                if(modelTypeEquals1Or3Or5) {
                        dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                }
            }
            // read (model.type == 1 || model.type == 3 || model.type == 5) ? View.VISIBLE : View.GONE
            modelTypeEquals1Or3Or5ViewVisibleViewGone = modelTypeEquals1Or3Or5 ? View.VISIBLE : View.GONE;
            // read (model.type == 1 || model.type == 3 || model.type == 5) ? View.GONE : View.VISIBLE
            modelTypeEquals1Or3Or5ViewGoneViewVisible = modelTypeEquals1Or3Or5 ? View.GONE : View.VISIBLE;
            // read (model.type == 1 || model.type == 3 || model.type == 5) ? View.VISIBLE : View.INVISIBLE
            modelTypeEquals1Or3Or5ViewVisibleViewInvisible = modelTypeEquals1Or3Or5 ? View.VISIBLE : View.INVISIBLE;
        }

        // Containers 2 and 3 and vBack show for types 1, 3 and 5, container 5 shows for every
        // other type, and container 7 shows only for type 1.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView2.setVisibility(modelTypeEquals1Or3Or5ViewVisibleViewGone);
            this.mboundView3.setVisibility(modelTypeEquals1Or3Or5ViewVisibleViewGone);
            this.mboundView5.setVisibility(modelTypeEquals1Or3Or5ViewGoneViewVisible);
            this.mboundView7.setVisibility(modelTypeEquals1ViewVisibleViewGone);
            // INVISIBLE rather than GONE keeps the back button's space in the layout when it is
            // hidden.
            this.vBack.setVisibility(modelTypeEquals1Or3Or5ViewVisibleViewInvisible);
        }
        // Listeners are attached only on a full rebind; a model change alone does not reattach
        // them, since each one reads mModel when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback9);
            this.vBack.setOnClickListener(mCallback5);
            this.vBtn.setOnClickListener(mCallback7);
            this.vSendCode.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @SuppressWarnings("unchecked")
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.pelmenix.translation.login.PasswordActivity.PasswordModel model = mModel;



        // sourceId is the number given to the OnClickListener in the constructor; an id not listed
        // does nothing.
        switch(sourceId) {
            // From mboundView8; mboundView9 (case 5) makes the same call with 2 instead of 1.
            case 4: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // A click before any model is set, or after setModel(null), is ignored.
                if (modelJavaLangObjectNull) {
                    model.toWebBrowserAct(1);
                }
                break;
            }
            // From vSendCode.
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.sendCode();
                }
                break;
            }
            case 5: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.toWebBrowserAct(2);
                }
                break;
            }
            // From vBtn.
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    model.submit();
                }
                break;
            }
            // From vBack.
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
