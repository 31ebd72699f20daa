/*
 * Abstract data binding type for the activity_exchange_success layout. It exposes thirteen views,
 * including the included title binding, and holds the bound ExchangeSuccessModel variable. The
 * static inflate and bind overloads route through ViewDataBinding with either the default
 * DataBindingUtil component or a supplied one. The concrete subclass supplies setModel.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.exchange.ExchangeSuccessActivity;

public abstract class ActivityExchangeSuccessBinding extends ViewDataBinding {
  @NonNull
  public final TextView vBackHome;

  @NonNull
  public final TextView vChars;

  @NonNull
  public final TextView vCheck;

  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final View vDivider;

  @NonNull
  public final TextView vDuration;

  @NonNull
  public final View vLineLeft;

  @NonNull
  public final View vLineRight;

  @NonNull
  public final RelativeLayout vStorage;

  @NonNull
  public final TextView vStorageTv;

  /**
   * Binding of the included title layout rather than a plain view.
   */
  @NonNull
  public final LayoutTitleBinding vTitle;

  @NonNull
  public final RelativeLayout vTranscribeTime;

  @NonNull
  public final RelativeLayout vTranslateChars;

  /**
   * Value stored by the subclass's setModel and returned by getModel.
   */
  @Bindable
  protected ExchangeSuccessActivity.ExchangeSuccessModel mModel;

  /**
   * The views arrive already resolved from the inflated layout and are stored unchanged.
   */
  protected ActivityExchangeSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView vBackHome, TextView vChars, TextView vCheck,
      LinearLayout vContent, View vDivider, TextView vDuration, View vLineLeft, View vLineRight,
      RelativeLayout vStorage, TextView vStorageTv, LayoutTitleBinding vTitle,
      RelativeLayout vTranscribeTime, RelativeLayout vTranslateChars) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vBackHome = vBackHome;
    this.vChars = vChars;
    this.vCheck = vCheck;
    this.vContent = vContent;
    this.vDivider = vDivider;
    this.vDuration = vDuration;
    this.vLineLeft = vLineLeft;
    this.vLineRight = vLineRight;
    this.vStorage = vStorage;
    this.vStorageTv = vStorageTv;
    this.vTitle = vTitle;
    // Of all the fields, only vTitle is registered as a contained binding, making it a child of
    // this binding; the rest are plain views.
    setContainedBinding(this.vTitle);
    this.vTranscribeTime = vTranscribeTime;
    this.vTranslateChars = vTranslateChars;
  }

  /**
   * Implementations store the model and request a rebind.
   */
  public abstract void setModel(@Nullable ExchangeSuccessActivity.ExchangeSuccessModel model);

  @Nullable
  public ExchangeSuccessActivity.ExchangeSuccessModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated overloads use DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_exchange_success under root, optionally attaching it, and returns
    // its binding.
    return ViewDataBinding.<ActivityExchangeSuccessBinding>inflateInternal(inflater, R.layout.activity_exchange_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExchangeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ActivityExchangeSuccessBinding>inflateInternal(inflater, R.layout.activity_exchange_success, null, false, component);
  }

  public static ActivityExchangeSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExchangeSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_exchange_success instead of inflating again.
    return (ActivityExchangeSuccessBinding)bind(component, view, R.layout.activity_exchange_success);
  }
}
