/*
 * Binds the device_settings_windows_account_fragment layout, a LinearLayout with a title text and
 * a RecyclerView, and checks that both exist. bind looks them up in turn and constructs the
 * binding only when each is found; otherwise it throws a NullPointerException naming the first
 * missing id, so the NonNull fields hold after construction.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Binding for device_settings_windows_account_fragment.xml
 */
public final class DeviceSettingsWindowsAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView itemList;

  private DeviceSettingsWindowsAccountFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsWindowsAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingsWindowsAccountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than parent, so bind receives the
    // LinearLayout; attaching is done afterwards, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.device_settings_windows_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsWindowsAccountFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A labelled block: any failed lookup breaks out to the throw below, with id still set to the
    // missing view. Example: if windows_account_title is found but windows_account_list is not, id
    // equals R.id.windows_account_list at the break.
    missingId: {
      id = R.id.windows_account_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.windows_account_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      return new DeviceSettingsWindowsAccountFragmentBinding((LinearLayout) rootView, titleText, itemList);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
