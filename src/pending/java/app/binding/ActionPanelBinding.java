/*
 * Binds the action_panel layout, a LinearLayout root with ten looked-up children: three buttons,
 * two images, two dividers, two text labels and a bottom FrameLayout. inflate builds the tree,
 * optionally attaches it, and passes it to bind. bind resolves each id in turn and is the only
 * caller of the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lantavia.centralmgmt.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionPanelBinding implements ViewBinding {
  @NonNull
  public final AppCompatButton buttonOne;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatButton buttonTwo;

  /**
   * Both dividers are typed as plain View, so bind accepts any view class for their ids without
   * casting.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final AppCompatButton buttonThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final FrameLayout frameBottom;

  /**
   * Takes its arguments in the same order that bind finds them. The three buttons, the two images
   * and the two labels share types, so swapped arguments would compile and misassign views.
   */
  private ActionPanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton buttonOne,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatButton buttonTwo, @NonNull View dividerOne,
      @NonNull AppCompatButton buttonThree, @NonNull View dividerTwo,
      @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
      @NonNull FrameLayout frameBottom) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.buttonTwo = buttonTwo;
    this.dividerOne = dividerOne;
    this.buttonThree = buttonThree;
    this.dividerTwo = dividerTwo;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.frameBottom = frameBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final LinearLayout rootView;

  /**
   * Returns only after all ten ids resolve. On the first null the rest are skipped and a
   * NullPointerException names that id.
   */
  @NonNull
  public static ActionPanelBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id is declared outside the labeled block so the message code after it can read the id of the
    // failed lookup. For example, it is R.id.divider_1 if the four views before it exist and it
    // does not.
    missingId: {
      id = R.id.button_1;
      AppCompatButton buttonOne = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.action_image;
      // imageOne is read from R.id.action_image while imageTwo uses R.id.image_2, so the field
      // name does not follow the id here.
      AppCompatImageView imageOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_2;
      AppCompatImageView imageTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.button_2;
      AppCompatButton buttonTwo = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.button_3;
      AppCompatButton buttonThree = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.label_1;
      AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_2;
      AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only here, after all lookups, so a root of
      // another class throws ClassCastException at the end.
      return new ActionPanelBinding((LinearLayout) rootView, buttonOne, imageOne, imageTwo,
          buttonTwo, dividerOne, buttonThree, dividerTwo, labelOne, labelTwo, frameBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the panel root instead of parent.
    // When attachToParent is true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.action_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
