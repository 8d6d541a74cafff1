/*
 * View binding for R.layout.profile_available_section, exposing a count TextView and a
 * RecyclerView under a LinearLayout root. inflate creates the layout and passes its root to bind,
 * which resolves both children in turn and either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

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
 * Subscriptions the account can still install, on the profile page.
 */
public final class AvailableSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableCount;

  @NonNull
  public final RecyclerView availableList;

  private AvailableSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView availableCount, @NonNull RecyclerView availableList) {
    this.rootView = rootView;
    this.availableCount = availableCount;
    this.availableList = availableList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which bind needs;
    // the manual addView then requires parent to be non-null.
    View root = inflater.inflate(R.layout.profile_available_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this labelled block early, skipping the return and landing on the
    // throw.
    missingId: {
      id = R.id.available_count;
      TextView availableCount = ViewBindings.findChildViewById(rootView, id);
      if (availableCount == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so if available_count is found but available_list is
      // not, the error names available_list.
      id = R.id.available_list;
      RecyclerView availableList = ViewBindings.findChildViewById(rootView, id);
      if (availableList == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new AvailableSectionBinding((LinearLayout) rootView, availableCount, availableList);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
