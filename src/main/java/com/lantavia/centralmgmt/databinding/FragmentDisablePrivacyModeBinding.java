/*
 * Holds the views of the page that ends private mode, looking each one up by ID and failing fast
 * if any is absent. Callers get an instance from inflate, which inflates the layout and optionally
 * attaches it, or from bind on an existing tree; both paths end in bind's checked lookups.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Views of the private mode page that ends the private mode.
 */
public final class FragmentDisablePrivacyModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button actionButton;

  private FragmentDisablePrivacyModeBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TextView statusText, @NonNull ProgressBar progressBar, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisablePrivacyModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisablePrivacyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below rather than by the inflater, so the view passed to bind
    // is always the layout's own root and not parent.
    View root = inflater.inflate(R.layout.fragment_disable_privacy_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisablePrivacyModeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after any break, it holds the ID of the view that was
    // not found; lookups run in field order and stop at the first missing one.
    missingId: {
      id = R.id.private_disable_primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.private_disable_secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.private_disable_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.private_disable_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.private_disable_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new FragmentDisablePrivacyModeBinding((LinearLayout) rootView, primaryText, secondaryText, statusText, progressBar, actionButton);
    }
    // Example: if the status text is absent, the block breaks with id equal to
    // R.id.private_disable_status_text, and the exception message ends with that ID's full
    // resource name in the form package:id/private_disable_status_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
