/*
 * Abstract base of the data-binding class for the activity_order_detail layout. It holds final
 * references to the views the layout names, the binding of the included title and the bindable
 * model, and it offers static inflate and bind factories. The subclass that the binding mapper
 * creates for this layout fills these fields through the protected constructor and implements
 * setModel. The inflate overloads without a component use DataBindingUtil's default component, and
 * every overload reaches inflateInternal with this layout's id. The bind overloads cast the
 * binding that ViewDataBinding.bind creates for a view that has already been inflated.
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
import com.pelmenix.translation.order.OrderDetailActivity;

/**
 * Binding for the activity_order_detail layout: the included title, the card with the three amounts
 * and their dividers, and the four order lines.
 */
public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null, set once by the constructor from the views the subclass
   * finds in the layout.
   */
  @NonNull
  public final TextView vChars;

  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final View vDivider;

  @NonNull
  public final TextView vDuration;

  @NonNull
  public final TextView vExchangeChannel;

  @NonNull
  public final TextView vExchangeCode;

  @NonNull
  public final TextView vExchangeTime;

  @NonNull
  public final View vLineLeft;

  @NonNull
  public final View vLineRight;

  @NonNull
  public final RelativeLayout vStorage;

  @NonNull
  public final TextView vStorageTv;

  /**
   * This is the binding of the included title layout, not a view; its root view lives inside this
   * layout.
   */
  @NonNull
  public final LayoutTitleBinding vTitle;

  @NonNull
  public final RelativeLayout vTranscribeTime;

  @NonNull
  public final RelativeLayout vTranslateChars;

  @NonNull
  public final TextView vValidPeriod;

  @Bindable
  protected OrderDetailActivity.OrderDetailModel mModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and it is passed on
   * to ViewDataBinding.
   */
  protected ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vChars, LinearLayout vContent, View vDivider, TextView vDuration,
      TextView vExchangeChannel, TextView vExchangeCode, TextView vExchangeTime, View vLineLeft,
      View vLineRight, RelativeLayout vStorage, TextView vStorageTv, LayoutTitleBinding vTitle,
      RelativeLayout vTranscribeTime, RelativeLayout vTranslateChars, TextView vValidPeriod) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vChars = vChars;
    this.vContent = vContent;
    this.vDivider = vDivider;
    this.vDuration = vDuration;
    this.vExchangeChannel = vExchangeChannel;
    this.vExchangeCode = vExchangeCode;
    this.vExchangeTime = vExchangeTime;
    this.vLineLeft = vLineLeft;
    this.vLineRight = vLineRight;
    this.vStorage = vStorage;
    this.vStorageTv = vStorageTv;
    this.vTitle = vTitle;
    // Registers the included binding so it rebinds and follows the lifecycle owner together with
    // this binding.
    setContainedBinding(this.vTitle);
    this.vTranscribeTime = vTranscribeTime;
    this.vTranslateChars = vTranslateChars;
    this.vValidPeriod = vValidPeriod;
  }

  /**
   * Implemented by the subclass, which also marks the model dirty and requests a rebind.
   */
  public abstract void setModel(@Nullable OrderDetailActivity.OrderDetailModel model);

  @Nullable
  public OrderDetailActivity.OrderDetailModel getModel() {
    // Returns whatever setModel last stored, or null before the first call.
    return mModel;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout into root, attaches it there when attachToRoot is true and
   * returns the binding.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the root view's layout parameters are only applied once it is added to a
   * container.
   */
  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderDetailBinding>inflateInternal(inflater, R.layout.activity_order_detail, null, false, component);
  }

  /**
   * Uses the default component, as the inflate overloads without a component do.
   */
  public static ActivityOrderDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_order_detail layout; the view must come from that
    // layout.
    return (ActivityOrderDetailBinding)bind(component, view, R.layout.activity_order_detail);
  }
}
