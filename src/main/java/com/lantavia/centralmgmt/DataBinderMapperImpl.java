/*
 * Resolves which generated binding class to build for an inflated layout of this app. A static
 * table maps each R.layout id to a local constant from 1 to 9; getDataBinder looks the id up,
 * requires the view's tag to be "layout/<name>_0" and constructs the matching binding, throwing
 * when the tag is absent or different. Layouts missing from the table give null, and
 * collectDependencies supplies the base adapters mapper and the shared module's mapper for those.
 */
package com.lantavia.centralmgmt;

import app.binding.DeviceProtectedNotificationBinding;
import app.binding.FragmentScanBinding;
import app.binding.ItemNetworkInformationBinding;
import app.binding.ActionPanelBinding2;
import app.binding.ReportDetailBinding;
import app.binding.RadioOptionsDataBindingImpl;
import app.binding.SettingsBinding2;
import app.binding.SkeletonItemBinding;
import app.binding.SummaryBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown id, which the
   * lookups treat as not belonging to this table.
   */
  private static final int LAYOUT_DEVICEPROTECTEDNOTIFICATIONFRAGMENT = 1;

  private static final int LAYOUT_FRAGMENTBOXWIFISETTINGS = 2;

  private static final int LAYOUT_FRAGMENTSCAN = 3;

  private static final int LAYOUT_ITEMHEADER = 4;

  private static final int LAYOUT_ITEMNETWORKINFORMATION = 5;

  private static final int LAYOUT_ITEMPROMO = 6;

  private static final int LAYOUT_ITEMSCANANIMATION = 7;

  private static final int LAYOUT_ITEMSCANRESULT = 8;

  private static final int LAYOUT_THEMECHOICEDIALOG = 9;

  /**
   * Sized for the nine entries put in the static block below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    // Keys are the app's R.layout ids and values the local codes; a layout left out here can never
    // reach its case in getDataBinder.
    layoutIds.put(R.layout.device_protected_notification_fragment, LAYOUT_DEVICEPROTECTEDNOTIFICATIONFRAGMENT);
    layoutIds.put(R.layout.fragment_box_wifi_settings, LAYOUT_FRAGMENTBOXWIFISETTINGS);
    layoutIds.put(R.layout.fragment_scan, LAYOUT_FRAGMENTSCAN);
    layoutIds.put(R.layout.item_header, LAYOUT_ITEMHEADER);
    layoutIds.put(R.layout.item_network_information, LAYOUT_ITEMNETWORKINFORMATION);
    layoutIds.put(R.layout.item_promo, LAYOUT_ITEMPROMO);
    layoutIds.put(R.layout.item_scan_animation, LAYOUT_ITEMSCANANIMATION);
    layoutIds.put(R.layout.item_scan_result, LAYOUT_ITEMSCANRESULT);
    layoutIds.put(R.layout.theme_choice_dialog, LAYOUT_THEMECHOICEDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added; the shared module's mapper has an empty table but
    // brings in its own dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bd.android.shared.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose view has no tag fails here before any case is tried.
        throw new RuntimeException("view must have a tag");
      }
      // Binding classes do not follow the layout names, so each case pairs them explicitly; for
      // example, item_header builds SummaryBindingImpl and item_promo builds ActionPanelBinding2.
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEPROTECTEDNOTIFICATIONFRAGMENT: {
          // An exact tag match is required; a known layout id whose view carries any other tag
          // ends in IllegalArgumentException instead of returning null.
          if ("layout/device_protected_notification_fragment_0".equals(tag)) {
            return new DeviceProtectedNotificationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_protected_notification_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOXWIFISETTINGS: {
          if ("layout/fragment_box_wifi_settings_0".equals(tag)) {
            return new SettingsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_box_wifi_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCAN: {
          if ("layout/fragment_scan_0".equals(tag)) {
            return new FragmentScanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADER: {
          if ("layout/item_header_0".equals(tag)) {
            return new SummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNETWORKINFORMATION: {
          if ("layout/item_network_information_0".equals(tag)) {
            return new ItemNetworkInformationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_network_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROMO: {
          if ("layout/item_promo_0".equals(tag)) {
            return new ActionPanelBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_promo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANANIMATION: {
          if ("layout/item_scan_animation_0".equals(tag)) {
            return new SkeletonItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_animation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANRESULT: {
          if ("layout/item_scan_result_0".equals(tag)) {
            return new ReportDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_result is invalid. Received: " + tag);
        }
        case  LAYOUT_THEMECHOICEDIALOG: {
          if ("layout/theme_choice_dialog_0".equals(tag)) {
            return new RadioOptionsDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for theme_choice_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids absent from the table, letting the caller fall back to the dependency
    // mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The array form checks only the first view's tag and returns null for every id; no layout
    // here is bound from multiple root views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
