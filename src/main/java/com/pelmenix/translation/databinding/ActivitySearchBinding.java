/*
 * Exposes the views of the activity_search layout that carry ids (the list, the refresh layout,
 * the search field and the no-result group) as final fields, and holds the bindable search model.
 * The static inflate overloads inflate that layout and bind it in one step. The bind overloads
 * attach to a view tree that was already inflated from it. Overloads without a component argument
 * pass DataBindingUtil's default component. Subclasses implement setModel, so mModel is written
 * through them and read back through getModel.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.homepage.SearchActivity;

import com.chy.srlibrary.slistview.SMRListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for the activity_search layout: the search field, the refresh layout with the swipe-menu
 * list, and the no-result view.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final SMRListView vListview;

  @NonNull
  public final SmartRefreshLayout vRefreshlayout;

  @NonNull
  public final EditText vSearch;

  @NonNull
  public final LinearLayout vgNoresult;

  @Bindable
  protected SearchActivity.SearchModel mModel;

  /**
   * The view arguments arrive in the order the subclass pulls them from its mapped array, and the
   * local field count goes to ViewDataBinding for observed fields.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SMRListView vListview, SmartRefreshLayout vRefreshlayout, EditText vSearch,
      LinearLayout vgNoresult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vListview = vListview;
    this.vRefreshlayout = vRefreshlayout;
    this.vSearch = vSearch;
    this.vgNoresult = vgNoresult;
  }

  /**
   * The implementation stores the model in mModel, marks it dirty and requests a rebind; getModel
   * only reads that field.
   */
  public abstract void setModel(@Nullable SearchActivity.SearchModel model);

  @Nullable
  public SearchActivity.SearchModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_search layout; the view must come from that layout.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
