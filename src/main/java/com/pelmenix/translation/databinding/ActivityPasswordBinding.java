/*
 * Base type of the binding for activity_password, the screen PasswordActivity uses for register,
 * forgotten password, bind phone and set password: it keeps the nine views and the model, and its
 * static inflate and bind methods pass the layout id to ViewDataBinding.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.pelmenix.translation.login.PasswordActivity;

/**
 * Binding for the activity_password layout (register, forgotten password, bind phone and set
 * password); the fields follow the alphabetical order of the view ids, as
 * ActivityPasswordBindingImpl passes them.
 */
public abstract class ActivityPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView vAreaCode;

  @NonNull
  public final ImageView vBack;

  @NonNull
  public final TextView vBtn;

  /**
   * The code field is a plain EditText, while the phone and password fields are ClearEditText and
   * show a tap-to-clear control.
   */
  @NonNull
  public final EditText vCode;

  @NonNull
  public final ClearEditText vPhone;

  @NonNull
  public final ClearEditText vPsw;

  @NonNull
  public final TextView vSendCode;

  @NonNull
  public final TextView vTitle;

  /**
   * The title bar container; vTitle is a TextView inside the layout, not an included binding.
   */
  @NonNull
  public final RelativeLayout vgTitle;

  /**
   * Written only through setModel in the subclass; getModel returns null until then.
   */
  @Bindable
  protected PasswordActivity.PasswordModel mModel;

  /**
   * No setContainedBinding call is made here, because none of these fields is a binding.
   */
  protected ActivityPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vAreaCode, ImageView vBack, TextView vBtn, EditText vCode, ClearEditText vPhone,
      ClearEditText vPsw, TextView vSendCode, TextView vTitle, RelativeLayout vgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vAreaCode = vAreaCode;
    this.vBack = vBack;
    this.vBtn = vBtn;
    this.vCode = vCode;
    this.vPhone = vPhone;
    this.vPsw = vPsw;
    this.vSendCode = vSendCode;
    this.vTitle = vTitle;
    this.vgTitle = vgTitle;
  }

  /**
   * Each subclass stores the model and schedules a rebind.
   */
  public abstract void setModel(@Nullable PasswordActivity.PasswordModel model);

  @Nullable
  public PasswordActivity.PasswordModel getModel() {
    return mModel;
  }

  /**
   * Without a component argument, DataBindingUtil's default component is used.
   */
  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters.
    return ViewDataBinding.<ActivityPasswordBinding>inflateInternal(inflater, R.layout.activity_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPasswordBinding>inflateInternal(inflater, R.layout.activity_password, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating activity_password again.
   */
  public static ActivityPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_password layout; the view must come from that
    // layout.
    return (ActivityPasswordBinding)bind(component, view, R.layout.activity_password);
  }
}
