/*
 * Exposes the two views of the layout_title bar, the back icon and the title text, as final
 * fields. The layout has no variables, so there is no model or setter. The static inflate
 * overloads inflate and bind the layout in one step, and the bind overloads attach to a tree
 * already inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component. When the bar is included, as in activity_settings, the including binding holds this
 * one and runs its bindings.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;

/**
 * Binding for the layout_title bar that other screens include; vBackIv is the back icon and
 * vTitleTv the title text, both set up by the including screen.
 */
public abstract class LayoutTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView vBackIv;

  @NonNull
  public final TextView vTitleTv;

  /**
   * No bindable variables exist, so the constructor only stores the two views.
   */
  protected LayoutTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vBackIv, TextView vTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vBackIv = vBackIv;
    this.vTitleTv = vTitleTv;
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return ViewDataBinding.<LayoutTitleBinding>inflateInternal(inflater, R.layout.layout_title, null, false, component);
  }

  public static LayoutTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the layout_title layout; the view must come from that layout.
    return (LayoutTitleBinding)bind(component, view, R.layout.layout_title);
  }
}
