/*
 * Base binding for the popop_share layout: it holds the four share-target text views as final
 * fields and offers static inflate and bind entry points that reach ViewDataBinding with the
 * layout id. The overloads without a component fill in the default binding component and delegate
 * to the deprecated forms, which do the actual work.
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
 * Binding for the popop_share popup; the four share targets are wired by RecorderDetailActivity.
 */
public abstract class PopopShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView vDingding;

  @NonNull
  public final TextView vFriends;

  @NonNull
  public final TextView vLink;

  @NonNull
  public final TextView vWechat;

  /**
   * The parameters run dingding, friends, link, wechat, which is not the slot order the subclass
   * uses; a subclass must pass each view in this position or the fields get the wrong text views.
   */
  protected PopopShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vDingding, TextView vFriends, TextView vLink, TextView vWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vDingding = vDingding;
    this.vFriends = vFriends;
    this.vLink = vLink;
    this.vWechat = vWechat;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static PopopShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopopShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopopShareBinding>inflateInternal(inflater, R.layout.popop_share, root, attachToRoot, component);
  }

  @NonNull
  public static PopopShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add binding.getRoot() to a
    // view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopopShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopopShareBinding>inflateInternal(inflater, R.layout.popop_share, null, false, component);
  }

  public static PopopShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopopShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the popop_share layout; the view must come from that layout.
    return (PopopShareBinding)bind(component, view, R.layout.popop_share);
  }
}
