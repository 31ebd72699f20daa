/*
 * Abstract data binding type for the activity_exchange layout. It exposes the code input, the
 * exchange and redeem-notice text views and the included title binding, and holds the bound
 * ExchangeModel variable. The static inflate and bind overloads route through ViewDataBinding with
 * either the default DataBindingUtil component or a supplied one. The concrete subclass supplies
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
import com.pelmenix.translation.common.ui.ClearEditText;
import com.pelmenix.translation.exchange.ExchangeActivity;

public abstract class ActivityExchangeBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText vCodeEt;

  @NonNull
  public final TextView vExchange;

  @NonNull
  public final TextView vRedeemNotice;

  @NonNull
  public final LayoutTitleBinding vTitle;

  @Bindable
  protected ExchangeActivity.ExchangeModel mModel;

  /**
   * The constructor receives views already resolved by the subclass and stores them unchanged.
   */
  protected ActivityExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText vCodeEt, TextView vExchange, TextView vRedeemNotice, LayoutTitleBinding vTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vCodeEt = vCodeEt;
    this.vExchange = vExchange;
    this.vRedeemNotice = vRedeemNotice;
    this.vTitle = vTitle;
    // The title include is registered as a contained binding, so it is treated as a child of this
    // binding.
    setContainedBinding(this.vTitle);
  }

  /**
   * Implementations store the model and request a rebind.
   */
  public abstract void setModel(@Nullable ExchangeActivity.ExchangeModel model);

  @Nullable
  public ExchangeActivity.ExchangeModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated overloads use DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_exchange under root, optionally attaching it, and returns its
    // binding.
    return ViewDataBinding.<ActivityExchangeBinding>inflateInternal(inflater, R.layout.activity_exchange, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ActivityExchangeBinding>inflateInternal(inflater, R.layout.activity_exchange, null, false, component);
  }

  public static ActivityExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExchangeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_exchange.
    return (ActivityExchangeBinding)bind(component, view, R.layout.activity_exchange);
  }
}
