/*
 * Gives typed access to a dialog layout holding a title and two buttons. The one-argument inflate
 * defers to the three-argument form with no parent, and that form hands the inflated root to bind.
 * bind resolves btnAnother, btnCancel and tvTitle in that order into firstButton, secondButton and
 * titleText, and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class TwoButtonsTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.btnAnother; field names here do not follow the IDs, so check the mapping in bind
   * before renaming either side.
   */
  @NonNull
  public final AppCompatButton firstButton;

  /**
   * Bound to R.id.btnCancel.
   */
  @NonNull
  public final AppCompatButton secondButton;

  /**
   * Bound to R.id.tvTitle; the view found under that ID must be an AppCompatTextView, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView titleText;

  private TwoButtonsTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonsTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoButtonsTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_profile_unfinished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoButtonsTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.btnAnother;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Argument order is first button, second button, title; the two button arguments share a
      // type, so swapping them would still compile and mix up the fields.
      return new TwoButtonsTextBinding((LinearLayout) rootView, firstButton, secondButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
