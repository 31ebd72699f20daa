/*
 * Holds typed references to views of the activity_homepage layout and the two bindable variables,
 * userInfo and model, and offers static factories that inflate or bind that layout. The overloads
 * without a component argument fetch the default component from DataBindingUtil and pass it to the
 * deprecated overloads. Those overloads hand the fixed layout R.layout.activity_homepage to
 * ViewDataBinding. Setting the variables is left to a subclass, which must store them in mUserInfo
 * and mModel so that the getters return them.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelmenix.translation.R;
import com.pelmenix.translation.datas.UserInfo;
import com.pelmenix.translation.homepage.HomepageActivity;
import com.chy.srlibrary.slistview.SMRListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityHomepageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView vAdvises;

  @NonNull
  public final DrawerLayout vDrawlayout;

  @NonNull
  public final ImageView vHead;

  @NonNull
  public final LinearLayout vLeft;

  @NonNull
  public final ImageView vLeftHead;

  @NonNull
  public final SMRListView vList;

  @NonNull
  public final LinearLayout vMyResources;

  @NonNull
  public final EditText vNameEt;

  @NonNull
  public final TextView vNameTv;

  @NonNull
  public final ImageView vOrders;

  @NonNull
  public final SmartRefreshLayout vRefreshlayout;

  @NonNull
  public final RelativeLayout vRight;

  @NonNull
  public final ImageView vRights;

  @NonNull
  public final ImageView vSearch;

  @NonNull
  public final ImageView vSet;

  @NonNull
  public final ImageView vSources;

  @NonNull
  public final ProgressBar vStoragePb;

  @NonNull
  public final TextView vStorageTv;

  @NonNull
  public final RelativeLayout vTitle;

  @NonNull
  public final View vTopLine;

  @NonNull
  public final ProgressBar vTranlationCharsPb;

  @NonNull
  public final ProgressBar vTranscribeTimePb;

  @NonNull
  public final TextView vTranscribeTimeTv;

  @NonNull
  public final TextView vTranslationCharsTv;

  @NonNull
  public final RelativeLayout vgButton;

  /**
   * Current user record. It stays null until setUserInfo is called, and getUserInfo returns it
   * exactly as stored, so readers must handle null.
   */
  @Bindable
  protected UserInfo mUserInfo;

  /**
   * Current page model. It is null until setModel runs, so any code that reads it, such as click
   * handling, has to cope with null.
   */
  @Bindable
  protected HomepageActivity.HomePageModel mModel;

  /**
   * Receives the views already found in the inflated layout and keeps them in final fields, so the
   * argument order must match the parameter order exactly. _localFieldCount tells ViewDataBinding
   * how many observable fields this binding tracks.
   */
  protected ActivityHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vAdvises, DrawerLayout vDrawlayout, ImageView vHead, LinearLayout vLeft,
      ImageView vLeftHead, SMRListView vList, LinearLayout vMyResources, EditText vNameEt,
      TextView vNameTv, ImageView vOrders, SmartRefreshLayout vRefreshlayout,
      RelativeLayout vRight, ImageView vRights, ImageView vSearch, ImageView vSet,
      ImageView vSources, ProgressBar vStoragePb, TextView vStorageTv, RelativeLayout vTitle,
      View vTopLine, ProgressBar vTranlationCharsPb, ProgressBar vTranscribeTimePb,
      TextView vTranscribeTimeTv, TextView vTranslationCharsTv, RelativeLayout vgButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vAdvises = vAdvises;
    this.vDrawlayout = vDrawlayout;
    this.vHead = vHead;
    this.vLeft = vLeft;
    this.vLeftHead = vLeftHead;
    this.vList = vList;
    this.vMyResources = vMyResources;
    this.vNameEt = vNameEt;
    this.vNameTv = vNameTv;
    this.vOrders = vOrders;
    this.vRefreshlayout = vRefreshlayout;
    this.vRight = vRight;
    this.vRights = vRights;
    this.vSearch = vSearch;
    this.vSet = vSet;
    this.vSources = vSources;
    this.vStoragePb = vStoragePb;
    this.vStorageTv = vStorageTv;
    this.vTitle = vTitle;
    this.vTopLine = vTopLine;
    this.vTranlationCharsPb = vTranlationCharsPb;
    this.vTranscribeTimePb = vTranscribeTimePb;
    this.vTranscribeTimeTv = vTranscribeTimeTv;
    this.vTranslationCharsTv = vTranslationCharsTv;
    this.vgButton = vgButton;
  }

  /**
   * Implementations store the value in mUserInfo and schedule a rebind. Null is accepted and
   * clears the user.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);

  @Nullable
  public UserInfo getUserInfo() {
    return mUserInfo;
  }

  /**
   * Implementations store the value in mModel and schedule a rebind. Null is accepted.
   */
  public abstract void setModel(@Nullable HomepageActivity.HomePageModel model);

  @Nullable
  public HomepageActivity.HomePageModel getModel() {
    return mModel;
  }

  /**
   * When root is given, it supplies layout parameters for the inflated views, and attachToRoot
   * decides whether they are also added to it. The default component is looked up again on each
   * call.
   */
  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Always inflates R.layout.activity_homepage, whatever the caller passes, and component may be
   * null.
   */
  @NonNull
  @Deprecated
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomepageBinding>inflateInternal(inflater, R.layout.activity_homepage, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a window or container itself.
   */
  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomepageBinding>inflateInternal(inflater, R.layout.activity_homepage, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from activity_homepage instead of inflating a new one.
   */
  public static ActivityHomepageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomepageBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call looks up or creates the binding for this layout id. The cast assumes the
    // view really came from activity_homepage.
    return (ActivityHomepageBinding)bind(component, view, R.layout.activity_homepage);
  }
}
