/*
 * Holds typed references to the views of the activity_login layout and the bindable LoginModel
 * variable, and offers static factories that inflate or bind that layout. Besides plain views, it
 * owns the binding of the included policy layout, vPolicy, which the constructor registers as a
 * contained binding. Setting the model is left to a subclass, which must store it in mModel so
 * that getModel returns it.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.common.ui.ClearEditText;
import com.pelmenix.translation.login.LoginActivity;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView vDingding;

  @NonNull
  public final TextView vForget;

  @NonNull
  public final TextView vLogin;

  @NonNull
  public final RelativeLayout vOther;

  @NonNull
  public final TextView vOtherText;

  @NonNull
  public final ClearEditText vPassword;

  @NonNull
  public final LayoutPolicyBinding vPolicy;

  @NonNull
  public final TextView vRegister;

  @NonNull
  public final RelativeLayout vTitle;

  @NonNull
  public final ClearEditText vUsername;

  /**
   * Current login model. It is null until setModel is called, so readers must handle null.
   */
  @Bindable
  protected LoginActivity.LoginModel mModel;

  /**
   * Views must be passed in parameter order. vPolicy is itself a binding rather than a view.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vDingding, TextView vForget, TextView vLogin, RelativeLayout vOther,
      TextView vOtherText, ClearEditText vPassword, LayoutPolicyBinding vPolicy, TextView vRegister,
      RelativeLayout vTitle, ClearEditText vUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vDingding = vDingding;
    this.vForget = vForget;
    this.vLogin = vLogin;
    this.vOther = vOther;
    this.vOtherText = vOtherText;
    this.vPassword = vPassword;
    this.vPolicy = vPolicy;
    // Makes this binding the container of vPolicy, so rebind requests from the included layout go
    // through this binding.
    setContainedBinding(this.vPolicy);
    this.vRegister = vRegister;
    this.vTitle = vTitle;
    this.vUsername = vUsername;
  }

  public abstract void setModel(@Nullable LoginActivity.LoginModel model);

  @Nullable
  public LoginActivity.LoginModel getModel() {
    return mModel;
  }

  /**
   * root supplies layout parameters, and attachToRoot decides whether the inflated views are added
   * to it. The default component is looked up again on each call.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates activity_login with no parent and without attaching, so the caller must place the
   * root view itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_login. The cast in the deprecated overload assumes
   * the view came from that layout.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
