/*
 * Inflates or binds the privacy mode header: a LinearLayout root with two LinearLayout children,
 * the default layout and the time-left layout. It can be inflated on its own.
 * PrivacyModeCardFragmentBinding also calls bind with the included header view it found, so that
 * view must itself be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for privacy_mode_header.xml
 */
public final class PrivacyModeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout defaultLayout;

  @NonNull
  public final LinearLayout timeLeftLayout;

  private PrivacyModeHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout defaultLayout, @NonNull LinearLayout timeLeftLayout) {
    this.rootView = rootView;
    this.defaultLayout = defaultLayout;
    this.timeLeftLayout = timeLeftLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyModeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyModeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below, and only when asked; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.privacy_mode_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyModeHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.privacy_mode_default;
      // findChildViewById is generic, so a view with this ID that is not a LinearLayout throws
      // ClassCastException at this assignment rather than breaking out.
      LinearLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.privacy_mode_time_left;
      LinearLayout timeLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PrivacyModeHeaderBinding((LinearLayout) rootView, defaultLayout, timeLeftLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
