/*
 * Binds eight child views of the settings_form layout, rooted at a ConstraintLayout, including an
 * EditText, a SwitchCompat and a LottieAnimationView. inflate builds the tree and delegates to
 * bind. bind looks the ids up in a fixed order starting with btnSubmit and throws a
 * NullPointerException naming the first one not found. Only a fully found set reaches the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.R;

public final class SettingsFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Declared as LottieAnimationView, so the view with id lottieAnim must be of that class. A plain
   * ImageView with that id fails bind with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final EditText inputField;

  /**
   * Must be a SwitchCompat or a subclass. The platform Switch with id switchToggle does not
   * satisfy the checked assignment in bind.
   */
  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final TextView footerText;

  /**
   * Parameter order matches bind's lookup order. titleText, subtitleText and footerText share a
   * type and could be swapped without a compile error.
   */
  private SettingsFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
      @NonNull FrameLayout frameContainer, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LottieAnimationView animationView,
      @NonNull EditText inputField, @NonNull SwitchCompat toggleSwitch,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.animationView = animationView;
    this.inputField = inputField;
    this.toggleSwitch = toggleSwitch;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is a separate addView, so inflate returns
    // the ConstraintLayout root.
    View root = inflater.inflate(R.layout.settings_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Here the ids differ from the field names: btnSubmit, frameContainer, tvTitle, tvSubtitle,
      // lottieAnim, etInput, switchToggle and tvFooter feed the fields in that order. Renaming an
      // id in the layout requires changing the matching constant here.
      id = R.id.btnSubmit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.lottieAnim;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.switchToggle;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The ConstraintLayout cast needs that root type; any other throws ClassCastException.
      return new SettingsFormBinding((ConstraintLayout) rootView, submitButton, frameContainer,
          titleText, subtitleText, animationView, inputField, toggleSwitch, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
