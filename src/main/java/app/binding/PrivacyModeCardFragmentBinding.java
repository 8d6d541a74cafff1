/*
 * Inflates or binds the privacy mode card, whose FrameLayout root holds an included header. bind
 * finds the header view under privacy_mode_header and passes it to PrivacyModeHeaderBinding.bind.
 * A missing header ID fails here, while a missing view inside the header fails in that nested
 * call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for privacy_mode_card_fragment.xml
 */
public final class PrivacyModeCardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PrivacyModeHeaderBinding headerBinding;

  private PrivacyModeCardFragmentBinding(@NonNull FrameLayout rootView, @NonNull PrivacyModeHeaderBinding headerBinding) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyModeCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyModeCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below, and only when asked; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.privacy_mode_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyModeCardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.privacy_mode_header;
      View headerBindingView = ViewBindings.findChildViewById(rootView, id);
      if (headerBindingView == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException, naming the header's child ID, if
      // that child is missing.
      PrivacyModeHeaderBinding headerBinding = PrivacyModeHeaderBinding.bind(headerBindingView);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PrivacyModeCardFragmentBinding((FrameLayout) rootView, headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
