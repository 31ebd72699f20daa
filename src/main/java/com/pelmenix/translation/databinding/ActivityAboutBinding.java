/*
 * Abstract data binding type for the activity_about layout. It exposes the included title binding
 * and the version text view, and holds the bound AboutModel variable. The static inflate and bind
 * overloads all go through ViewDataBinding with either the default DataBindingUtil component or a
 * supplied one. Storing the model and scheduling a rebind is left to the concrete subclass's
 * setModel.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.settings.AboutActivity;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final LayoutTitleBinding vTitle;

  @NonNull
  public final TextView vVersion;

  @Bindable
  protected AboutActivity.AboutModel mModel;

  /**
   * Registers vTitle as a contained binding so the included title layout is treated as a child of
   * this binding.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutTitleBinding vTitle, TextView vVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vTitle = vTitle;
    setContainedBinding(this.vTitle);
    this.vVersion = vVersion;
  }

  /**
   * Implementations store the model and request a rebind; getModel just returns the stored field.
   */
  public abstract void setModel(@Nullable AboutActivity.AboutModel model);

  @Nullable
  public AboutActivity.AboutModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated overloads pass DataBindingUtil.getDefaultComponent() to the component-taking
    // variant.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_about under root, optionally attaching it, and
    // returns the binding created for it.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_about instead of inflating a new one.
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
