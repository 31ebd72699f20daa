/*
 * Exposes the activity_settings views that carry ids (the two toggles and the Wi-Fi row) together
 * with the binding of the included title bar, and holds the bindable settings model. The static
 * inflate overloads inflate the layout and bind it in one step. The bind overloads attach to a
 * tree that was already inflated from it. Overloads without a component argument pass
 * DataBindingUtil's default component. The subclass implements setModel and keeps the included
 * binding's lifecycle and rebinds in step with this one.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.ui.ToggleButton;
import com.pelmenix.translation.settings.SettingsActivity;

/**
 * Binding for the activity_settings layout: the included title, the auto-upload toggle, the Wi-Fi
 * row with its toggle.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton vAutoToggle;

  @NonNull
  public final LayoutTitleBinding vTitle;

  @NonNull
  public final RelativeLayout vWifi;

  @NonNull
  public final ToggleButton vWifiToggle;

  @Bindable
  protected SettingsActivity.SettingsModel mModel;

  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton vAutoToggle, LayoutTitleBinding vTitle, RelativeLayout vWifi,
      ToggleButton vWifiToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vAutoToggle = vAutoToggle;
    this.vTitle = vTitle;
    // Registers vTitle as a contained binding of this one, so the title bar is treated as part of
    // this binding rather than bound on its own.
    setContainedBinding(this.vTitle);
    this.vWifi = vWifi;
    this.vWifiToggle = vWifiToggle;
  }

  /**
   * The implementation stores the model in mModel, marks it dirty and requests a rebind; getModel
   * only reads that field.
   */
  public abstract void setModel(@Nullable SettingsActivity.SettingsModel model);

  @Nullable
  public SettingsActivity.SettingsModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root, and the returned binding
    // still belongs to the layout's own root view.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_settings layout; the view must come from that
    // layout.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
