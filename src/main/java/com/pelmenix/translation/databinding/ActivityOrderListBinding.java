/*
 * Base type of the order list screen's binding: it holds the four views and the model, and its
 * static inflate and bind methods pass the activity_order_list layout id to ViewDataBinding, which
 * returns the concrete binding for that layout. Calls without a component argument use
 * DataBindingUtil's default component.
 */
package com.pelmenix.translation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.R;
import com.pelmenix.translation.order.OrderListActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for the activity_order_list layout: the included title, the refresh layout with the order
 * list, and the no-result view.
 */
public abstract class ActivityOrderListBinding extends ViewDataBinding {
  @NonNull
  public final ListView vOrderList;

  @NonNull
  public final SmartRefreshLayout vRefreshlayout;

  /**
   * The title is itself a binding for the included layout, so its views are reached through vTitle
   * rather than through fields here.
   */
  @NonNull
  public final LayoutTitleBinding vTitle;

  @NonNull
  public final LinearLayout vgNoresult;

  /**
   * Written only by setModel in the subclass; getModel returns null until then.
   */
  @Bindable
  protected OrderListActivity.OrderListModel mModel;

  /**
   * The order of the view parameters must match the order ActivityOrderListBindingImpl passes its
   * slots in, or the casts there fail.
   */
  protected ActivityOrderListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView vOrderList, SmartRefreshLayout vRefreshlayout, LayoutTitleBinding vTitle,
      LinearLayout vgNoresult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vOrderList = vOrderList;
    this.vRefreshlayout = vRefreshlayout;
    this.vTitle = vTitle;
    // Makes this binding the parent of the title binding, so the title's rebind requests go
    // through this binding.
    setContainedBinding(this.vTitle);
    this.vgNoresult = vgNoresult;
  }

  public abstract void setModel(@Nullable OrderListActivity.OrderListModel model);

  @Nullable
  public OrderListActivity.OrderListModel getModel() {
    return mModel;
  }

  /**
   * With a non-null root and attachToRoot false, the root only supplies layout parameters and the
   * inflated view is not added to it.
   */
  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderListBinding>inflateInternal(inflater, R.layout.activity_order_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout's root view is not attached anywhere.
    return ViewDataBinding.<ActivityOrderListBinding>inflateInternal(inflater, R.layout.activity_order_list, null, false, component);
  }

  public static ActivityOrderListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that is already inflated instead of inflating the layout again.
   */
  @Deprecated
  public static ActivityOrderListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of bind for the activity_order_list layout; the view must come from that
    // layout.
    return (ActivityOrderListBinding)bind(component, view, R.layout.activity_order_list);
  }
}
