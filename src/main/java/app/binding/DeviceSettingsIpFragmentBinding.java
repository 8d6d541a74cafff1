/*
 * View binding for device_settings_ip_fragment, rooted in a ScrollView, with an IPv4 and an IPv6
 * group that each hold a title and a RecyclerView. inflate builds the layout and calls bind, which
 * finds the six children in field order and either returns the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for device_settings_ip_fragment.xml
 */
public final class DeviceSettingsIpFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to R.id.ipv4_group, the container of the IPv4 title and list.
   */
  @NonNull
  public final LinearLayout emptyGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Bound to R.id.ipv6_group; subtitleText and secondList are the IPv6 title and list.
   */
  @NonNull
  public final LinearLayout footerGroup;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView secondList;

  private DeviceSettingsIpFragmentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout emptyGroup, @NonNull TextView titleText, @NonNull RecyclerView itemList, @NonNull LinearLayout footerGroup, @NonNull TextView subtitleText, @NonNull RecyclerView secondList) {
    this.rootView = rootView;
    this.emptyGroup = emptyGroup;
    this.titleText = titleText;
    this.itemList = itemList;
    this.footerGroup = footerGroup;
    this.subtitleText = subtitleText;
    this.secondList = secondList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsIpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingsIpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root, where it would otherwise
    // return parent; attaching is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.device_settings_ip_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsIpFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out of this block to the throw; reaching the return means all six
    // views were found.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the
      // earliest: a layout lacking both ipv4_title and ipv6_list reports ipv4_title.
      id = R.id.ipv4_group;
      LinearLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.ipv4_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ipv4_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.ipv6_group;
      LinearLayout footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = R.id.ipv6_title;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.ipv6_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView.
      return new DeviceSettingsIpFragmentBinding((ScrollView) rootView, emptyGroup, titleText, itemList, footerGroup, subtitleText, secondList);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
