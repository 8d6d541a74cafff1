/*
 * Binds the label_pair layout, a LinearLayout root with two TextViews, primary_label and
 * secondary_label. inflate creates the tree and hands it to bind. bind looks up primary_label
 * first, then secondary_label, and throws a NullPointerException naming whichever is first found
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import app.R;

public final class LabelPairBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView primaryLabel;

  @androidx.annotation.NonNull
  public final android.widget.TextView secondaryLabel;

  private LabelPairBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView primaryLabel,
      @androidx.annotation.NonNull android.widget.TextView secondaryLabel) {
    this.rootView = rootView;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LabelPairBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root. Attaching is a
    // separate addView, so bind always gets the LinearLayout.
    android.view.View root = inflater.inflate(R.layout.label_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LabelPairBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.primary_label;
      android.widget.TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      // Only reached once primary_label was found. If both ids are absent, the error names
      // primary_label, since it is checked first.
      id = R.id.secondary_label;
      android.widget.TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException.
      return new LabelPairBinding((android.widget.LinearLayout) rootView, primaryLabel,
          secondaryLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
