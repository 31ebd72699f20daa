/*
 * Binds the homepage layout: it locates the views, keeps dirty bits for the two variables, and on
 * each rebind writes the user's display name into vNameTv and wires ten click handlers to the
 * model. The setters store a value, set a bit and request a rebind. executeBindings later takes
 * and clears the bits under a lock and touches only the views those bits affect. Each click
 * listener carries a source id from 1 to 10, and _internalCallbackOnClick maps that id to one
 * HomePageModel method. Because the model is read at click time, a model set after binding still
 * receives clicks. The flag mapping at the end of the class lists what each bit means.
 */
package com.pelmenix.translation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmenix.translation.BR;
import com.pelmenix.translation.R;

public class ActivityHomepageBindingImpl extends ActivityHomepageBinding implements com.pelmenix.translation.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array, filling slots 11 to 31. Slots 0 to 10
     * are not in this table and hold the root plus the views this class sets listeners or text on.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_drawlayout, 11);
        sViewsWithIds.put(R.id.v_right, 12);
        sViewsWithIds.put(R.id.v_title, 13);
        sViewsWithIds.put(R.id.vg_button, 14);
        sViewsWithIds.put(R.id.v_top_line, 15);
        sViewsWithIds.put(R.id.v_refreshlayout, 16);
        sViewsWithIds.put(R.id.v_list, 17);
        sViewsWithIds.put(R.id.v_left, 18);
        sViewsWithIds.put(R.id.v_name_et, 19);
        sViewsWithIds.put(R.id.v_sources, 20);
        sViewsWithIds.put(R.id.v_my_resources, 21);
        sViewsWithIds.put(R.id.v_transcribe_time_tv, 22);
        sViewsWithIds.put(R.id.v_transcribe_time_pb, 23);
        sViewsWithIds.put(R.id.v_translation_chars_tv, 24);
        sViewsWithIds.put(R.id.v_tranlation_chars_pb, 25);
        sViewsWithIds.put(R.id.v_storage_tv, 26);
        sViewsWithIds.put(R.id.v_storage_pb, 27);
        sViewsWithIds.put(R.id.v_rights, 28);
        sViewsWithIds.put(R.id.v_orders, 29);
        sViewsWithIds.put(R.id.v_advises, 30);
        sViewsWithIds.put(R.id.v_set, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views without an id, kept only so that click listeners can be attached to them. The number
     * in each name is the view's slot in the bindings array.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    /**
     * The number in a listener field's name is only a counter. What selects its case in
     * _internalCallbackOnClick is the id it receives in the constructor; for example, mCallback25
     * gets id 1.
     */
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback34;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;

    /**
     * mapBindings walks the root view and fills a 32-slot array: 21 slots come from the ids in
     * sViewsWithIds and 11 slots (0 to 10) are found without an id.
     */
    public ActivityHomepageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type in the parameter order of ActivityHomepageBinding; for
     * example, slot 30 becomes vAdvises and slot 11 becomes vDrawlayout. The local field count is
     * 0 because no observable fields are watched.
     */
    private ActivityHomepageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[30]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (com.chy.srlibrary.slistview.SMRListView) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.EditText) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[29]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[14]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each captured view that later gets a listener or text has its tag cleared, here and in
        // the lines that follow, so the tag carries nothing once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.vHead.setTag(null);
        this.vLeftHead.setTag(null);
        this.vNameTv.setTag(null);
        this.vSearch.setTag(null);
        // Stores this binding on the root view so that a later lookup or bind call on that view
        // can find it.
        setRootTag(root);
        // listeners
        mCallback27 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 3);
        // The ids 1 to 10 each pair with exactly one case in _internalCallbackOnClick. The
        // listeners are created before invalidateAll, because the first binding pass attaches them
        // to views.
        mCallback25 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 1);
        mCallback33 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 9);
        mCallback29 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 5);
        mCallback30 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 6);
        mCallback28 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 4);
        mCallback26 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 2);
        mCallback34 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 10);
        mCallback32 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 8);
        mCallback31 = new com.pelmenix.translation.generated.callback.OnClickListener(this, 7);
        // Forces a first pass, so the listeners and the name text are applied even if no variable
        // is ever set.
        invalidateAll();
    }

    /**
     * Sets only bit 0x4. Since executeBindings tests the 0x6 mask for the name text, a full
     * invalidation also recomputes the name. The model bit 0x1 needs no refresh, because clicks
     * read mModel directly.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is still set, that is, between a setter or invalidateAll call and
     * the next executeBindings.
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
     * Routes a value by its BR id to the matching typed setter. It returns false for any other id
     * so the caller can tell the value was ignored, and a value of the wrong type fails the cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.pelmenix.translation.homepage.HomepageActivity.HomePageModel) variable);
        }
        else if (BR.userInfo == variableId) {
            setUserInfo((com.pelmenix.translation.datas.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 0x1. No view text depends on the model, so the pass it
     * triggers changes nothing on screen, while click handlers pick up the new model immediately.
     */
    public void setModel(@Nullable com.pelmenix.translation.homepage.HomepageActivity.HomePageModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * Stores the user and sets bit 0x2. That bit lies inside the 0x6 mask, so the next pass
     * recomputes vNameTv's text.
     */
    public void setUserInfo(@Nullable com.pelmenix.translation.datas.UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so changes made inside UserInfo or the model never
     * trigger a rebind; only calling a setter again does.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes a snapshot of the bits and clears them under the lock, so a bit set by another thread
     * during the pass survives for the next one. The variables are read once into locals so the
     * pass works on a single consistent pair.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
        java.lang.String userInfoFullnameEmptyUserInfoUsernameUserInfoFullname = null;
        boolean userInfoFullnameEmpty = false;
        java.lang.String userInfoFullname = null;
        com.pelmenix.translation.datas.UserInfo userInfo = mUserInfo;
        java.lang.String userInfoUsername = null;

        // Bit 0x2 (userInfo) or bit 0x4 (full invalidation) requires recomputing the name. A null
        // userInfo leaves fullname null, and the text then ends up null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (userInfo != null) {
                    // read userInfo.fullname
                    userInfoFullname = userInfo.fullname;
                }


                // read userInfo.fullname.isEmpty(); a null fullname counts as not empty
                if (userInfoFullname != null) {
                    userInfoFullnameEmpty = userInfoFullname.isEmpty();
                }
            // Records which branch of the ternary applies, 0x10 when fullname is empty and 0x8
            // otherwise, so username is read only when it will be shown.
            if((dirtyFlags & 0x6L) != 0) {
                if(userInfoFullnameEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                if (userInfo != null) {
                    // read userInfo.username
                    userInfoUsername = userInfo.username;
                }
        }

        // For example, fullname "" with username "abc" sets 0x10 and the text becomes "abc".
        // Fullname "xy" sets 0x8, so username is never read and the text is "xy".
        if ((dirtyFlags & 0x6L) != 0) {

                // read userInfo.fullname.isEmpty() ? userInfo.username : userInfo.fullname
                userInfoFullnameEmptyUserInfoUsernameUserInfoFullname = ((userInfoFullnameEmpty) ? (userInfoUsername) : (userInfoFullname));
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers once.
        // They are not reattached when a variable changes, because each click looks up mModel
        // afresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView10.setOnClickListener(mCallback34);
            this.mboundView3.setOnClickListener(mCallback27);
            this.mboundView4.setOnClickListener(mCallback28);
            this.mboundView7.setOnClickListener(mCallback31);
            this.mboundView8.setOnClickListener(mCallback32);
            this.mboundView9.setOnClickListener(mCallback33);
            this.vHead.setOnClickListener(mCallback25);
            this.vLeftHead.setOnClickListener(mCallback29);
            this.vNameTv.setOnClickListener(mCallback30);
            this.vSearch.setOnClickListener(mCallback26);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs on every pass that touches bit 0x2 or 0x4, including after the user has been
            // set to null, so stale names do not remain on screen.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vNameTv, userInfoFullnameEmptyUserInfoUsernameUserInfoFullname);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches a click by listener id: 1 on vHead calls headClick, 2 on vSearch calls
        // searchClick, 3 on mboundView3 calls toScanAct, 4 on mboundView4 calls goToShorthand, 5
        // on vLeftHead calls headMenuClick, 6 on vNameTv calls nameClick, 7 on mboundView7 calls
        // toExchangeAct, 8 on mboundView8 calls toMyOrderAct, 9 on mboundView9 calls
        // toFeedbackAct, and 10 on mboundView10 calls settingsClick. Each case copies mModel into
        // a local and does nothing if it is null, so clicks made before setModel are dropped, and
        // any other id is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.headClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.searchClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.toScanAct();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.goToShorthand();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.headMenuClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.nameClick();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.toExchangeAct();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.toMyOrderAct();
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.toFeedbackAct();
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // model
                com.pelmenix.translation.homepage.HomepageActivity.HomePageModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.settingsClick();
                }
                break;
            }
        }
    }

	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
		flag 0 (0x1L): model
		flag 1 (0x2L): userInfo
		flag 2 (0x4L): null
		flag 3 (0x8L): userInfo.fullname.isEmpty() ? userInfo.username : userInfo.fullname == false
		flag 4 (0x10L): userInfo.fullname.isEmpty() ? userInfo.username : userInfo.fullname == true
	flag mapping end*/
}
