/*
 * Holds an animation view, two text views and a separator inside a linear-layout root, which is
 * also exposed as contentLayout. inflate builds R.layout.fragment_feature_headed_button_with_info
 * and passes its root to bind. bind looks up the four children in order, then takes the root, and
 * either returns the object or throws, naming the first id it could not find.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lantavia.centralmgmt.R;

public final class LottieViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed only as View, since nothing in bind needs a more specific type for this child.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView titleText;

  /**
   * Private; the constructor is reached only from bind, after all four lookups succeed.
   */
  private LottieViewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull View separatorView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.separatorView = separatorView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached so the layout root is what gets bound; it is added to parent only when
   * attachToParent is true, and in that case parent must not be null.
   */
  @NonNull
  public static LottieViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feature_headed_button_with_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order animation, title, subtitle, separator, and the first null ends the
   * search with id pointing at that view.
   */
  @NonNull
  public static LottieViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.button_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.button_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // Here the root cast comes after every lookup. All missing children are therefore reported
      // before the root's type is checked, and a wrong root type surfaces as a ClassCastException
      // only once all four children were found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new LottieViewBinding((LinearLayout) rootView, animationView, titleText, subtitleText,
          separatorView, contentLayout);
    }
    // Only reached through a break; the resource name of the failing id makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
