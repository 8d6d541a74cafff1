/*
 * Exposes six typed views of the fragment_list_content layout (three text views, an image, a
 * RecyclerView and a divider) under a ConstraintLayout root. inflate creates the tree and passes
 * its root on, and callers holding an inflated root can call bind directly. bind checks the six
 * ids in a fixed order and builds the holder only when all are found; otherwise it throws an
 * exception naming the first absent id. getRoot returns the stored root typed as ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; the parameter order follows bind's lookups, not the field order.
   */
  private ListScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.emptyText = emptyText;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the ConstraintLayout root; passing parent still lets
    // the inflater apply its layout params.
    View root = inflater.inflate(R.layout.fragment_list_content, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if recycler_view and list_divider were both missing, only recycler_view is
    // reported, because the block exits at its check.
    missingId: {
      id = R.id.list_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.list_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException even after
      // all six views were found.
      return new ListScreenBinding((ConstraintLayout) rootView, titleText, iconImage, subtitleText,
          emptyText, recyclerView, divider);
    }
    // Reached only through a break; getResourceName gives the full resource name of the failed id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
