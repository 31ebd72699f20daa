/*
 * Holds the bindable home page model for the popup_synced_settings layout; no view fields are
 * exposed, so the base class receives no views. The static inflate overloads inflate and bind the
 * layout in one step, and the bind overloads attach to a tree already inflated from it. Overloads
 * without a component argument pass DataBindingUtil's default component. The subclass implements
 * setModel, and getModel only reads back the stored field.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.homepage.HomepageActivity;

/**
 * Binding for the popup_synced_settings popup that the home page shows once to ask how recordings
 * are uploaded; model is the home page model.
 */
public abstract class PopupSyncedSettingsBinding extends ViewDataBinding {
  @Bindable
  protected HomepageActivity.HomePageModel mModel;

  protected PopupSyncedSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * mModel starts as null, so getModel returns null until a model has been stored.
   */
  public abstract void setModel(@Nullable HomepageActivity.HomePageModel model);

  @Nullable
  public HomepageActivity.HomePageModel getModel() {
    return mModel;
  }

  @NonNull
  public static PopupSyncedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupSyncedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root, and the binding still belongs
    // to the layout's own root view.
    return ViewDataBinding.<PopupSyncedSettingsBinding>inflateInternal(inflater, R.layout.popup_synced_settings, root, attachToRoot, component);
  }

  @NonNull
  public static PopupSyncedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupSyncedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return ViewDataBinding.<PopupSyncedSettingsBinding>inflateInternal(inflater, R.layout.popup_synced_settings, null, false, component);
  }

  public static PopupSyncedSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupSyncedSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the popup_synced_settings layout; the view must come from that
    // layout.
    return (PopupSyncedSettingsBinding)bind(component, view, R.layout.popup_synced_settings);
  }
}
