/*
 * Gives callers typed, non-null references to the views of the action_card layout. inflate builds
 * the view tree and passes its root to bind, and callers that already hold an inflated root call
 * bind directly. bind looks up eight required children by id in a fixed order and constructs the
 * holder only when every one is present; otherwise it throws, naming the first id it could not
 * find. The fields are final, so one holder always points at the views of a single inflated tree,
 * whose LinearLayout root getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ActionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView iconA;

  @NonNull
  public final AppCompatImageView iconB;

  @NonNull
  public final AppCompatImageView iconC;

  @NonNull
  public final AppCompatImageView iconD;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatTextView textA;

  @NonNull
  public final AppCompatTextView textB;

  /**
   * Private, so every instance comes from bind after all lookups succeed. The parameters follow
   * bind's lookup order rather than field order, so adding a view means editing both places.
   */
  private ActionCardBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconA,
      @NonNull FrameLayout frameContainer, @NonNull AppCompatImageView iconB,
      @NonNull AppCompatImageView iconC, @NonNull AppCompatImageView iconD,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView textA,
      @NonNull AppCompatTextView textB) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconA = iconA;
    this.iconB = iconB;
    this.iconC = iconC;
    this.iconD = iconD;
    this.frameContainer = frameContainer;
    this.textA = textA;
    this.textB = textB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root with parent's layout
    // params while still returning the card root itself. If inflate attached the view, it would
    // return parent instead, and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.action_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it with
      // no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup assigns id before searching, so after any break id holds exactly the id that
    // failed, and one shared throw path serves all eight checks.
    missingId: {
      id = R.id.card_icon_a;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id or rootView is not a ViewGroup.
      AppCompatImageView iconA = ViewBindings.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = R.id.card_frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.icon6;
      AppCompatImageView iconB = ViewBindings.findChildViewById(rootView, id);
      if (iconB == null) {
        break missingId;
      }

      id = R.id.card_icon_c;
      AppCompatImageView iconC = ViewBindings.findChildViewById(rootView, id);
      if (iconC == null) {
        break missingId;
      }

      id = R.id.card_icon_d;
      AppCompatImageView iconD = ViewBindings.findChildViewById(rootView, id);
      if (iconD == null) {
        break missingId;
      }

      id = R.id.card_action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActionCardBinding((LinearLayout) rootView, iconA, frameContainer, iconB, iconC,
          iconD, actionButton, textA, textB);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
