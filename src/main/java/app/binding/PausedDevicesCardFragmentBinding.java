/*
 * Inflates or binds the paused devices card, keeping its LinearLayout root and the RecyclerView
 * found under paused_devices_list. The one-argument inflate delegates with no parent and no
 * attaching. Both paths end in bind, which throws a NullPointerException naming the list ID if it
 * is absent.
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
 * Binding for paused_devices_card_fragment.xml
 */
public final class PausedDevicesCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PausedDevicesCardFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PausedDevicesCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater produces no layout params from a container for the root
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PausedDevicesCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.paused_devices_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PausedDevicesCardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.paused_devices_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PausedDevicesCardFragmentBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
