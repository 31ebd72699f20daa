/*
 * Declares the binding type for the activity_scan_result layout. It holds final references to
 * thirteen views passed in by a subclass constructor, keeps a ScanResultModel in a bindable field,
 * and supplies static inflate and bind methods. Each factory without a component argument uses
 * DataBindingUtil.getDefaultComponent. All of them hand R.layout.activity_scan_result to
 * ViewDataBinding and cast the binding it returns to this type.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.pelmenix.translation.R;
import com.pelmenix.translation.codescan.ScanResultActivity;
import com.pelmenix.translation.common.ui.MyListView;

public abstract class ActivityScanResultBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Parameters arrive in the same order as the fields they fill; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ActivityScanResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView vBack
        , RelativeLayout vBottom
        , MyListView vContent
        , MyListView vContentTans
        , RelativeLayout vEnded
        , TextView vEndedTv
        , TextView vInclude
        , RelativeLayout vList
        , ScrollView vSrcollview
        , RelativeLayout vTitle
        , ImageView vTts
        , ImageView vYiwen
        , ImageView vYuanwen
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vBack = vBack;
        this.vBottom = vBottom;
        this.vContent = vContent;
        this.vContentTans = vContentTans;
        this.vEnded = vEnded;
        this.vEndedTv = vEndedTv;
        this.vInclude = vInclude;
        this.vList = vList;
        this.vSrcollview = vSrcollview;
        this.vTitle = vTitle;
        this.vTts = vTts;
        this.vYiwen = vYiwen;
        this.vYuanwen = vYuanwen;
    }
    @NonNull
    public final ImageView vBack;
    @NonNull
    public final RelativeLayout vBottom;
    @NonNull
    public final MyListView vContent;
    @NonNull
    public final MyListView vContentTans;
    @NonNull
    public final RelativeLayout vEnded;
    @NonNull
    public final TextView vEndedTv;
    @NonNull
    public final TextView vInclude;
    @NonNull
    public final RelativeLayout vList;
    @NonNull
    public final ScrollView vSrcollview;
    @NonNull
    public final RelativeLayout vTitle;
    @NonNull
    public final ImageView vTts;
    @NonNull
    public final ImageView vYiwen;
    @NonNull
    public final ImageView vYuanwen;
    @Bindable
    protected ScanResultActivity.ScanResultModel mModel;

    /**
     * Subclasses store the model and request a rebind of the views.
     */
    public abstract void setModel(@Nullable ScanResultActivity.ScanResultModel Model);
    /**
     * Returns null until a model is set.
     */
    @Nullable
    public ScanResultActivity.ScanResultModel getModel() {
        return mModel;
    }
    @NonNull
    public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated view is added to root; with false, root, if given, only
     * supplies layout params.
     */
    @NonNull
    @Deprecated
    public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityScanResultBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_scan_result, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching to one.
     */
    @NonNull
    @Deprecated
    public static ActivityScanResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityScanResultBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_scan_result, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from activity_scan_result rather than inflating a new one.
     */
    public static ActivityScanResultBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id tells ViewDataBinding which binding to create for the given view.
     */
    @Deprecated
    public static ActivityScanResultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityScanResultBinding)bind(bindingComponent, view, R.layout.activity_scan_result);
    }
}
