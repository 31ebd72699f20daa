/*
 * Holds the six views of the view_font_size layout, a marker view and a label for each of three
 * sizes, and creates itself either by inflating that layout or by binding to a view already
 * inflated from it. Each static factory ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.view_font_size. The overloads that take no component pass DataBindingUtil's default
 * component. The fields are final and set once by the constructor, which a subclass calls with the
 * views it has found.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;

/**
 * Binding for view_font_size inside FontSizeView: a marker view and a label for each of the small,
 * middle and large sizes.
 */
public abstract class ViewFontSizeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLarge;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvSmall;

  @NonNull
  public final View vLarge;

  @NonNull
  public final View vMiddle;

  @NonNull
  public final View vSmall;

  /**
   * The first three arguments go to ViewDataBinding unchanged; the views are stored as given, so a
   * subclass must pass the labels large, middle, small, then the markers in the same order.
   */
  protected ViewFontSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLarge, TextView tvMiddle, TextView tvSmall, View vLarge, View vMiddle,
      View vSmall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLarge = tvLarge;
    this.tvMiddle = tvMiddle;
    this.tvSmall = tvSmall;
    this.vLarge = vLarge;
    this.vMiddle = vMiddle;
    this.vSmall = vSmall;
  }

  @NonNull
  public static ViewFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the layout is added to root; with a null root it gets no layout params
   * from a parent.
   */
  @NonNull
  @Deprecated
  public static ViewFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFontSizeBinding>inflateInternal(inflater, R.layout.view_font_size, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null root and attachToRoot false: the views are created without a
   * parent.
   */
  @NonNull
  public static ViewFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFontSizeBinding>inflateInternal(inflater, R.layout.view_font_size, null, false, component);
  }

  /**
   * The view must be the root of a view_font_size layout, since bind picks the binding class by
   * that layout id.
   */
  public static ViewFontSizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFontSizeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the view_font_size layout; the view must come from that layout.
    return (ViewFontSizeBinding)bind(component, view, R.layout.view_font_size);
  }
}
