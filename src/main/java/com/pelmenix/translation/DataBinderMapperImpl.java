/*
 * Maps layout resource ids to data-binding classes for 21 layouts and checks each root view's tag
 * before building one. A layout id is first turned into a small internal number from 1 to 21
 * through INTERNAL_LAYOUT_ID_LOOKUP. That number picks a switch case, which compares the view's
 * tag with the layout's expected "layout/<name>_0" string. InnerLayoutIdLookup holds the same tag
 * strings in reverse, turning a tag back into its layout id, and InnerBrLookup turns the BR ids 0
 * to 3 into their names. All three tables are filled once in static initializers and only read
 * afterwards.
 */
package com.pelmenix.translation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelmenix.translation.databinding.ActivityAboutBindingImpl;
import com.pelmenix.translation.databinding.ActivityExchangeBindingImpl;
import com.pelmenix.translation.databinding.ActivityExchangeSuccessBindingImpl;
import com.pelmenix.translation.databinding.ActivityFeedbackBindingImpl;
import com.pelmenix.translation.databinding.ActivityGuideBindingImpl;
import com.pelmenix.translation.databinding.ActivityHomepageBindingImpl;
import com.pelmenix.translation.databinding.ActivityLoginBindingImpl;
import com.pelmenix.translation.databinding.ActivityOrderDetailBindingImpl;
import com.pelmenix.translation.databinding.ActivityOrderListBindingImpl;
import com.pelmenix.translation.databinding.ActivityPasswordBindingImpl;
import com.pelmenix.translation.databinding.ActivityRecorderPlayBindingImpl;
import com.pelmenix.translation.databinding.ActivityScanResultBindingImpl;
import com.pelmenix.translation.databinding.ActivitySearchBindingImpl;
import com.pelmenix.translation.databinding.ActivitySettingsBindingImpl;
import com.pelmenix.translation.databinding.ActivityShorthandBindingImpl;
import com.pelmenix.translation.databinding.LayoutPolicyBindingImpl;
import com.pelmenix.translation.databinding.LayoutTitleBindingImpl;
import com.pelmenix.translation.databinding.PopopShareBindingImpl;
import com.pelmenix.translation.databinding.PopupSyncedSettingsBindingImpl;
import com.pelmenix.translation.databinding.ViewContentTypeBindingImpl;
import com.pelmenix.translation.databinding.ViewFontSizeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layouts not listed here give null from getDataBinder and 0 from getLayoutId; collectDependencies
 * adds the base-adapters mapper alongside this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYEXCHANGE = 2;

  private static final int LAYOUT_ACTIVITYEXCHANGESUCCESS = 3;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 4;

  private static final int LAYOUT_ACTIVITYGUIDE = 5;

  private static final int LAYOUT_ACTIVITYHOMEPAGE = 6;

  private static final int LAYOUT_ACTIVITYLOGIN = 7;

  private static final int LAYOUT_ACTIVITYORDERDETAIL = 8;

  private static final int LAYOUT_ACTIVITYORDERLIST = 9;

  private static final int LAYOUT_ACTIVITYPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYRECORDERPLAY = 11;

  private static final int LAYOUT_ACTIVITYSCANRESULT = 12;

  private static final int LAYOUT_ACTIVITYSEARCH = 13;

  private static final int LAYOUT_ACTIVITYSETTINGS = 14;

  private static final int LAYOUT_ACTIVITYSHORTHAND = 15;

  private static final int LAYOUT_LAYOUTPOLICY = 16;

  private static final int LAYOUT_LAYOUTTITLE = 17;

  private static final int LAYOUT_POPOPSHARE = 18;

  private static final int LAYOUT_POPUPSYNCEDSETTINGS = 19;

  private static final int LAYOUT_VIEWCONTENTTYPE = 20;

  private static final int LAYOUT_VIEWFONTSIZE = 21;

  /**
   * Keyed by generated R.layout ids, which are neither small nor contiguous, so this table turns
   * them into the dense 1 to 21 range that the switch cases use.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // Each entry pairs a layout with its constant; a layout given a switch case but no entry here
    // would never reach that case and would get null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exchange, LAYOUT_ACTIVITYEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_exchange_success, LAYOUT_ACTIVITYEXCHANGESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_homepage, LAYOUT_ACTIVITYHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_list, LAYOUT_ACTIVITYORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password, LAYOUT_ACTIVITYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recorder_play, LAYOUT_ACTIVITYRECORDERPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_result, LAYOUT_ACTIVITYSCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shorthand, LAYOUT_ACTIVITYSHORTHAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_policy, LAYOUT_LAYOUTPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title, LAYOUT_LAYOUTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popop_share, LAYOUT_POPOPSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_synced_settings, LAYOUT_POPUPSYNCEDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_content_type, LAYOUT_VIEWCONTENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_font_size, LAYOUT_VIEWFONTSIZE);
  }

  /**
   * Builds the binding for a single-root layout by looking up the internal id, requiring a tag,
   * then matching the tag exactly. For example, R.layout.activity_login maps to 7, and a root
   * tagged "layout/activity_login_0" gets a new ActivityLoginBindingImpl, while any other tag
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id is not in the table, so the method skips every check and returns null
    // rather than throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read only for known layouts; a known layout whose root has no tag fails here,
      // before any tag comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each value 1 to 21 stored in the lookup has a case, so a known layout either returns a
      // binding or throws; the switch never falls through to the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // equals is called on the literal, so a tag that is not this exact String fails the
          // match and reaches the exception, which reports the tag received.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXCHANGE: {
          if ("layout/activity_exchange_0".equals(tag)) {
            return new ActivityExchangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exchange is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXCHANGESUCCESS: {
          if ("layout/activity_exchange_success_0".equals(tag)) {
            return new ActivityExchangeSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exchange_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGE: {
          if ("layout/activity_homepage_0".equals(tag)) {
            return new ActivityHomepageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_homepage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERDETAIL: {
          if ("layout/activity_order_detail_0".equals(tag)) {
            return new ActivityOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERLIST: {
          if ("layout/activity_order_list_0".equals(tag)) {
            return new ActivityOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORD: {
          if ("layout/activity_password_0".equals(tag)) {
            return new ActivityPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDERPLAY: {
          if ("layout/activity_recorder_play_0".equals(tag)) {
            return new ActivityRecorderPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recorder_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANRESULT: {
          if ("layout/activity_scan_result_0".equals(tag)) {
            return new ActivityScanResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHORTHAND: {
          if ("layout/activity_shorthand_0".equals(tag)) {
            return new ActivityShorthandBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shorthand is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOLICY: {
          if ("layout/layout_policy_0".equals(tag)) {
            return new LayoutPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLE: {
          if ("layout/layout_title_0".equals(tag)) {
            return new LayoutTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
        }
        case  LAYOUT_POPOPSHARE: {
          if ("layout/popop_share_0".equals(tag)) {
            return new PopopShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popop_share is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSYNCEDSETTINGS: {
          if ("layout/popup_synced_settings_0".equals(tag)) {
            return new PopupSyncedSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_synced_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTENTTYPE: {
          if ("layout/view_content_type_0".equals(tag)) {
            return new ViewContentTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_type is invalid. Received: " + tag);
        }
        // The tag strings in these cases must stay identical to the keys in InnerLayoutIdLookup,
        // since getLayoutId finds layouts by the same text.
        case  LAYOUT_VIEWFONTSIZE: {
          if ("layout/view_font_size_0".equals(tag)) {
            return new ViewFontSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_font_size is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root variant: after guarding against a null or empty array, it checks only the first
   * view's tag, and only for known layouts. It builds no binding for any layout and returns null
   * in every case that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A missing tag on views[0] still throws for a known layout, matching the single-view check.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag checks above: turns a root tag string into its layout resource id, so
   * "layout/view_font_size_0" gives R.layout.view_font_size. A null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a miss is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id, so 2 gives "policy_model"; SparseArray.get gives null
   * for ids outside 0 to 3.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, naming the androidx base-adapters mapper as the
   * only other mapper this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built on the first call to convertBrIdToString, since Java
   * initialises a nested class only when it is first used. Its ids and names mirror the constants
   * in BR, so both must change together.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "userInfo");
      sKeys.put(2, "policy_model");
      sKeys.put(3, "model");
    }
  }

  /**
   * Holder for the tag-to-layout table, built on the first getLayoutId call with a non-null tag.
   * Its 21 keys are the same strings the switch cases expect.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_about_0", com.pelmenix.translation.R.layout.activity_about);
      sKeys.put("layout/activity_exchange_0", com.pelmenix.translation.R.layout.activity_exchange);
      sKeys.put("layout/activity_exchange_success_0", com.pelmenix.translation.R.layout.activity_exchange_success);
      sKeys.put("layout/activity_feedback_0", com.pelmenix.translation.R.layout.activity_feedback);
      sKeys.put("layout/activity_guide_0", com.pelmenix.translation.R.layout.activity_guide);
      sKeys.put("layout/activity_homepage_0", com.pelmenix.translation.R.layout.activity_homepage);
      sKeys.put("layout/activity_login_0", com.pelmenix.translation.R.layout.activity_login);
      sKeys.put("layout/activity_order_detail_0", com.pelmenix.translation.R.layout.activity_order_detail);
      sKeys.put("layout/activity_order_list_0", com.pelmenix.translation.R.layout.activity_order_list);
      sKeys.put("layout/activity_password_0", com.pelmenix.translation.R.layout.activity_password);
      sKeys.put("layout/activity_recorder_play_0", com.pelmenix.translation.R.layout.activity_recorder_play);
      sKeys.put("layout/activity_scan_result_0", com.pelmenix.translation.R.layout.activity_scan_result);
      sKeys.put("layout/activity_search_0", com.pelmenix.translation.R.layout.activity_search);
      sKeys.put("layout/activity_settings_0", com.pelmenix.translation.R.layout.activity_settings);
      sKeys.put("layout/activity_shorthand_0", com.pelmenix.translation.R.layout.activity_shorthand);
      sKeys.put("layout/layout_policy_0", com.pelmenix.translation.R.layout.layout_policy);
      sKeys.put("layout/layout_title_0", com.pelmenix.translation.R.layout.layout_title);
      sKeys.put("layout/popop_share_0", com.pelmenix.translation.R.layout.popop_share);
      sKeys.put("layout/popup_synced_settings_0", com.pelmenix.translation.R.layout.popup_synced_settings);
      sKeys.put("layout/view_content_type_0", com.pelmenix.translation.R.layout.view_content_type);
      sKeys.put("layout/view_font_size_0", com.pelmenix.translation.R.layout.view_font_size);
    }
  }
}
