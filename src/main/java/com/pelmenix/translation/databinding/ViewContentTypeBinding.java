/*
 * Base binding for view_content_type: it keeps the original, translation and bilingual text views
 * as final fields and exposes static inflate and bind methods that resolve the layout through
 * ViewDataBinding. The overloads without a component fill in the default one and forward to the
 * deprecated forms.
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
 * Binding for view_content_type, the original / translation / bilingual choice inside
 * ContentTypeView.
 */
public abstract class ViewContentTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView vDouble;

  @NonNull
  public final TextView vOriginal;

  @NonNull
  public final TextView vTranslation;

  /**
   * The parameters run double, original, translation, which differs from the slot order the
   * subclass uses (original 1, translation 2, double 3). Views must be passed in this parameter
   * order.
   */
  protected ViewContentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vDouble, TextView vOriginal, TextView vTranslation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vDouble = vDouble;
    this.vOriginal = vOriginal;
    this.vTranslation = vTranslation;
  }

  @NonNull
  public static ViewContentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking a component are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters and the caller attaches the view.
   */
  @NonNull
  @Deprecated
  public static ViewContentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewContentTypeBinding>inflateInternal(inflater, R.layout.view_content_type, root, attachToRoot, component);
  }

  @NonNull
  public static ViewContentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewContentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root element's layout attributes have
    // no parent to resolve against and the caller adds the view itself.
    return ViewDataBinding.<ViewContentTypeBinding>inflateInternal(inflater, R.layout.view_content_type, null, false, component);
  }

  public static ViewContentTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewContentTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the view_content_type layout; the view must come from that
    // layout.
    return (ViewContentTypeBinding)bind(component, view, R.layout.view_content_type);
  }
}
