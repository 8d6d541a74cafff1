/*
 * Wraps the form layout in a holder of nine typed views: a text field with its wrapping layout,
 * three labels, two buttons, a divider and a progress bar. The views come either from inflate,
 * which inflates the layout and hands the root on, or from a direct call to bind with an existing
 * root. bind resolves the children one id at a time and stops at the first that is absent, so a
 * holder exists only when all nine were found. getRoot exposes the LinearLayout root for placing
 * on a screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText inputEdit;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView labelA;

  @NonNull
  public final AppCompatTextView labelB;

  @NonNull
  public final AppCompatTextView labelC;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * Reachable only through bind. The argument order mirrors the lookups in bind, not the order of
   * the field assignments below.
   */
  private FormBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText inputEdit,
      @NonNull TextInputLayout inputLayout, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton primaryButton,
      @NonNull AppCompatTextView labelA, @NonNull AppCompatTextView labelB,
      @NonNull AppCompatTextView labelC, @NonNull AppCompatButton secondaryButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.labelA = labelA;
    this.labelB = labelB;
    this.labelC = labelC;
    this.progressBar = progressBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is always created unattached so the returned view is the form root. If the inflater
    // attached it, inflate would return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if both input_edit and divider were missing, only input_edit is reported,
    // because the block exits at the first failed check with id still set to it.
    missingId: {
      id = R.id.input_edit;
      TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_layout;
      // The edit field is looked up before its layout; this order decides only which id an error
      // names, not how the views relate.
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.primary_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.label_a;
      AppCompatTextView labelA = ViewBindings.findChildViewById(rootView, id);
      if (labelA == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView labelB = ViewBindings.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView labelC = ViewBindings.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      id = R.id.form_secondary_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even after all
      // nine children were found.
      return new FormBinding((LinearLayout) rootView, inputEdit, inputLayout, divider, progressBar,
          primaryButton, labelA, labelB, labelC, secondaryButton);
    }
    // Runs only after a break; the id's resource name makes the exception message point at the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
