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
import com.pelmenix.translation.login.LoginActivity;

/**
 * Binding for the layout_policy line under the login form; policy_model is the login screen's
 * model, whose toWebBrowserAct opens the terms or the privacy policy.
 */
public abstract class LayoutPolicyBinding extends ViewDataBinding {
  @Bindable
  protected LoginActivity.LoginModel mPolicyModel;

  protected LayoutPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the subclass, which also marks the policyModel dirty and requests a rebind.
   */
  public abstract void setPolicyModel(@Nullable LoginActivity.LoginModel policyModel);

  @Nullable
  public LoginActivity.LoginModel getPolicyModel() {
    return mPolicyModel;
  }

  @NonNull
  public static LayoutPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPolicyBinding>inflateInternal(inflater, R.layout.layout_policy, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPolicyBinding>inflateInternal(inflater, R.layout.layout_policy, null, false, component);
  }

  public static LayoutPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the layout_policy layout; the view must come from that layout.
    return (LayoutPolicyBinding)bind(component, view, R.layout.layout_policy);
  }
}
