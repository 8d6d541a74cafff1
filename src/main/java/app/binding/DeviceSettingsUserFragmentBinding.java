/*
 * View binding for device_settings_user_fragment, a LinearLayout root holding a single
 * RecyclerView bound to R.id.user_list. inflate builds the layout and hands its root to bind,
 * which returns the binding or throws NullPointerException naming the list's id when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for device_settings_user_fragment.xml
 */
public final class DeviceSettingsUserFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  private DeviceSettingsUserFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsUserFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingsUserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach off makes the call return the layout's own root; addView is then done
    // by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.device_settings_user_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsUserFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of the block, skipping the return and reaching the throw below.
    missingId: {
      id = R.id.user_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout.
      return new DeviceSettingsUserFragmentBinding((LinearLayout) rootView, itemList);
    }
    // getResourceName turns the missing id into its package:type/name form for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
