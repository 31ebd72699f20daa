/*
 * Declares the view fields and the Bindable FeedbackModel for the activity_feedback layout, and
 * leaves setModel to the subclass that fills the bindings. Every static inflate and bind method
 * ends in ViewDataBinding and casts the result to this type. The shorter overloads pass
 * DataBindingUtil's default component.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.homepage.FeedbackActivity;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  /**
   * Stored by the subclass's setModel; getModel returns null until a model has been set.
   */
  @Bindable
  protected FeedbackActivity.FeedbackModel mModel;

  public final ImageView vAdd;

  public final EditText vFeedback;

  public final GridView vGridview;

  public final View vLine1;

  public final EditText vPhone;

  public final TextView vSubmit;

  public final RelativeLayout vgTitle;

  /**
   * Each view reference is final and filled once from the slot array the subclass builds; the
   * local field count goes to ViewDataBinding for observed fields.
   */
  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vAdd, EditText vFeedback, GridView vGridview, View vLine1, EditText vPhone,
      TextView vSubmit, RelativeLayout vgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vAdd = vAdd;
    this.vFeedback = vFeedback;
    this.vGridview = vGridview;
    this.vLine1 = vLine1;
    this.vPhone = vPhone;
    this.vSubmit = vSubmit;
    this.vgTitle = vgTitle;
  }

  public abstract void setModel(@Nullable FeedbackActivity.FeedbackModel Model);

  @Nullable
  public FeedbackActivity.FeedbackModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form inflates
    // R.layout.activity_feedback into root when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityFeedbackBinding)ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return (ActivityFeedbackBinding)ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against R.layout.activity_feedback; the cast assumes that
    // layout's binding is this type.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
