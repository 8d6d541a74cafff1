/*
 * View binding for fragment_profile_remove_device: a LinearLayout root with an included toolbar, a
 * RecyclerView and an overlay view. inflate builds the layout and calls bind, which finds each
 * child in order, wraps the toolbar in its own binding, and returns the whole or throws
 * NullPointerException naming the first id missing.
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
import com.lantavia.centralmgmt.R;

/**
 * Views of the page that removes devices from a profile.
 */
public final class FragmentProfileRemoveDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included toolbar layout, built from the view at R.id.remove_device_toolbar.
   */
  @NonNull
  public final RelativeIncludeBinding toolbarBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final View overlayView;

  private FragmentProfileRemoveDeviceBinding(@NonNull LinearLayout rootView, @NonNull RelativeIncludeBinding toolbarBinding, @NonNull RecyclerView listView, @NonNull View overlayView) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.listView = listView;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileRemoveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileRemoveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the inflater returns the new root instead of parent; the manual addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_remove_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileRemoveDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block to the throw, with id naming the view
    // not found.
    missingId: {
      id = R.id.remove_device_toolbar;
      View toolbarBindingView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBindingView == null) {
        break missingId;
      }
      // The include's view is handed to RelativeIncludeBinding.bind before the remaining lookups,
      // so any failure there happens before the list and overlay are checked.
      RelativeIncludeBinding toolbarBinding = RelativeIncludeBinding.bind(toolbarBindingView);

      id = R.id.remove_device_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.remove_device_overlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // All three children were found; the cast requires a LinearLayout root.
      return new FragmentProfileRemoveDeviceBinding((LinearLayout) rootView, toolbarBinding, listView, overlayView);
    }
    // getResourceName gives the failed id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
