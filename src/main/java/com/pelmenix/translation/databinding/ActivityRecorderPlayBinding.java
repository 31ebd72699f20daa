/*
 * Declares the binding type for the activity_recorder_play layout. It keeps final references to
 * twelve views that a subclass constructor passes in, holds the RecorderDetailModel in mModel, and
 * provides static inflate and bind methods. Factories without a component argument use
 * DataBindingUtil.getDefaultComponent. All of them then delegate to ViewDataBinding with this
 * layout id, and the result is cast to this type.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.pelmenix.translation.R;
import com.pelmenix.translation.homepage.RecorderDetailActivity;

public abstract class ActivityRecorderPlayBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Receives views already found by the subclass, in the order of the fields below;
     * _localFieldCount is passed on to ViewDataBinding unchanged.
     */
    protected ActivityRecorderPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout vContent
        , TextView vCurtime
        , ImageView vMedia
        , ImageView vMore
        , SeekBar vSeekBar
        , TextView vSpeed
        , ScrollView vSrcollview
        , RelativeLayout vTitle
        , TextView vTotaltime
        , LinearLayout vTranslationContent
        , LinearLayout vgBottom
        , ScrollView vgTranslation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vContent = vContent;
        this.vCurtime = vCurtime;
        this.vMedia = vMedia;
        this.vMore = vMore;
        this.vSeekBar = vSeekBar;
        this.vSpeed = vSpeed;
        this.vSrcollview = vSrcollview;
        this.vTitle = vTitle;
        this.vTotaltime = vTotaltime;
        this.vTranslationContent = vTranslationContent;
        this.vgBottom = vgBottom;
        this.vgTranslation = vgTranslation;
    }
    @NonNull
    public final LinearLayout vContent;
    @NonNull
    public final TextView vCurtime;
    @NonNull
    public final ImageView vMedia;
    @NonNull
    public final ImageView vMore;
    @NonNull
    public final SeekBar vSeekBar;
    @NonNull
    public final TextView vSpeed;
    @NonNull
    public final ScrollView vSrcollview;
    @NonNull
    public final RelativeLayout vTitle;
    @NonNull
    public final TextView vTotaltime;
    @NonNull
    public final LinearLayout vTranslationContent;
    @NonNull
    public final LinearLayout vgBottom;
    @NonNull
    public final ScrollView vgTranslation;
    @Bindable
    protected RecorderDetailActivity.RecorderDetailModel mModel;

    /**
     * Concrete bindings store the model and schedule a rebind.
     */
    public abstract void setModel(@Nullable RecorderDetailActivity.RecorderDetailModel Model);
    /**
     * Returns null until a model has been set.
     */
    @Nullable
    public RecorderDetailActivity.RecorderDetailModel getModel() {
        return mModel;
    }
    @NonNull
    public static ActivityRecorderPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRecorderPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the layout id to inflateInternal; with attachToRoot true the inflated view is added
     * to root.
     */
    @NonNull
    @Deprecated
    public static ActivityRecorderPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityRecorderPlayBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_recorder_play, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching to one.
     */
    @NonNull
    @Deprecated
    public static ActivityRecorderPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityRecorderPlayBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_recorder_play, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view inflated from this layout instead of inflating a new one.
     */
    public static ActivityRecorderPlayBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRecorderPlayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells ViewDataBinding which binding to create for the given view.
        return (ActivityRecorderPlayBinding)bind(bindingComponent, view, R.layout.activity_recorder_play);
    }
}
