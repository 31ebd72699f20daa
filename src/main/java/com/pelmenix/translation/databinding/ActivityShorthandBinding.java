/*
 * Declares the view fields and the bindable ShorthandModel that users of the activity_shorthand
 * binding reach, along with static factories that inflate or bind that layout. Each factory
 * without a component argument passes DataBindingUtil's default component to its deprecated twin,
 * which hands R.layout.activity_shorthand to ViewDataBinding. A subclass supplies the views
 * through the protected constructor and implements setModel, while getModel only returns mModel.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.homepage.ShorthandActivity;

/**
 * Binding for the activity_shorthand layout: the duration, the original and translation panes in
 * their scroll views, and the language, translation and pause controls.
 */
public abstract class ActivityShorthandBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ScrollView transScrollview;

  @NonNull
  public final TextView vContent;

  @NonNull
  public final TextView vDuration;

  @NonNull
  public final TextView vLanguage;

  @NonNull
  public final ImageView vPause;

  @NonNull
  public final ImageView vTranslation;

  @NonNull
  public final TextView vTranslationContent;

  /**
   * Null until setModel is called; getModel returns it as is, and the subclass reads it at click
   * time and does nothing while it is null.
   */
  @Bindable
  protected ShorthandActivity.ShorthandModel mModel;

  /**
   * The argument order must match the subclass's casts of its mapped slots, for example slot 8 to
   * scrollview and slot 3 to vLanguage; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityShorthandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollview, ScrollView transScrollview, TextView vContent, TextView vDuration,
      TextView vLanguage, ImageView vPause, ImageView vTranslation, TextView vTranslationContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollview = scrollview;
    this.transScrollview = transScrollview;
    this.vContent = vContent;
    this.vDuration = vDuration;
    this.vLanguage = vLanguage;
    this.vPause = vPause;
    this.vTranslation = vTranslation;
    this.vTranslationContent = vTranslationContent;
  }

  /**
   * Implemented by the subclass, which also marks the model dirty and requests a rebind.
   */
  public abstract void setModel(@Nullable ShorthandActivity.ShorthandModel model);

  @Nullable
  public ShorthandActivity.ShorthandModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityShorthandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShorthandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShorthandBinding>inflateInternal(inflater, R.layout.activity_shorthand, root, attachToRoot, component);
  }

  /**
   * With no parent, inflateInternal gets a null root and attachToRoot false, so the returned root
   * view is not attached to any parent.
   */
  @NonNull
  public static ActivityShorthandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShorthandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShorthandBinding>inflateInternal(inflater, R.layout.activity_shorthand, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component like the inflate
   * overloads.
   */
  public static ActivityShorthandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShorthandBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_shorthand layout; the view must come from that
    // layout.
    return (ActivityShorthandBinding)bind(component, view, R.layout.activity_shorthand);
  }
}
