/*
 * Declares the view fields and the Bindable GuideModel for the activity_guide layout, including a
 * ViewPager and three LinearLayout groups, and leaves setModel to the subclass. Every static
 * inflate and bind method ends in ViewDataBinding and casts the result to this type. The shorter
 * overloads pass DataBindingUtil's default component.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelmenix.translation.R;
import com.pelmenix.translation.login.GuideActivity;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  /**
   * Stored by the subclass's setModel; getModel returns null until a model has been set.
   */
  @Bindable
  protected GuideActivity.GuideModel mModel;

  public final TextView vCn;

  public final TextView vEn;

  public final TextView vHint1;

  public final TextView vHint2;

  public final TextView vLogin;

  public final TextView vRegister;

  public final ViewPager vViewpager;

  public final LinearLayout vgButton;

  public final LinearLayout vgLanguage;

  public final LinearLayout vgPoint;

  /**
   * All ten view references are final and filled once from the slot array the subclass builds, in
   * this parameter order.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vCn, TextView vEn, TextView vHint1, TextView vHint2, TextView vLogin,
      TextView vRegister, ViewPager vViewpager, LinearLayout vgButton, LinearLayout vgLanguage,
      LinearLayout vgPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vCn = vCn;
    this.vEn = vEn;
    this.vHint1 = vHint1;
    this.vHint2 = vHint2;
    this.vLogin = vLogin;
    this.vRegister = vRegister;
    this.vViewpager = vViewpager;
    this.vgButton = vgButton;
    this.vgLanguage = vgLanguage;
    this.vgPoint = vgPoint;
  }

  public abstract void setModel(@Nullable GuideActivity.GuideModel Model);

  @Nullable
  public GuideActivity.GuideModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form inflates
    // R.layout.activity_guide into root when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityGuideBinding)ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return (ActivityGuideBinding)ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, null, false, component);
  }

  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against R.layout.activity_guide; the cast assumes that
    // layout's binding is this type.
    return (ActivityGuideBinding)bind(component, view, R.layout.activity_guide);
  }
}
