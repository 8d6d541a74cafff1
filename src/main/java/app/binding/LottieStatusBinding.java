/*
 * Holds typed references to a status layout: a LinearLayout root with a separator, a title, a
 * Lottie animation view and a message text. inflate builds the views, and bind resolves the four
 * children by id in a fixed order, throwing on the first one that is missing. The root is exposed
 * twice, through getRoot and through contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieStatusBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  private LottieStatusBinding(@NonNull LinearLayout root, @NonNull View separator,
      @NonNull TextView titleText, @NonNull LottieAnimationView animationView,
      @NonNull TextView messageText, @NonNull LinearLayout contentLayout) {
    this.root = root;
    this.animationView = animationView;
    this.contentLayout = contentLayout;
    this.separator = separator;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LottieStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Adding the view to parent happens separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558437, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieStatusBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = 2131361952;
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131361956;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361957;
      // findChildViewById returns a plain View, so this cast throws ClassCastException if the view
      // with this id is not a LottieAnimationView.
      LottieAnimationView animationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131361958;
      TextView messageText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, and the same object fills both the
      // root and the contentLayout parameters.
      LinearLayout contentLayout = (LinearLayout) rootView;
      return new LottieStatusBinding(contentLayout, separator, titleText, animationView,
          messageText, contentLayout);
    }
    // id still holds the value from the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
