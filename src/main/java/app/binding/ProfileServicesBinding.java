/*
 * Inflates or binds the row that holds the manage-services link, keeping its LinearLayout root and
 * the link TextView. Besides being inflated on its own, it is bound by ProfileFooterBinding from
 * the view found under profile_services_row. That view must therefore also be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * The manage-services row of the profile page.
 */
public final class ProfileServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView manageLink;

  private ProfileServicesBinding(@NonNull LinearLayout rootView, @NonNull TextView manageLink) {
    this.rootView = rootView;
    this.manageLink = manageLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, and only when asked; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.profile_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileServicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.profile_services_manage;
      TextView manageLink = ViewBindings.findChildViewById(rootView, id);
      if (manageLink == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ProfileServicesBinding((LinearLayout) rootView, manageLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
