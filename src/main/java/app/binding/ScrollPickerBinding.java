/*
 * Holds references to a button, a frame, two text views, a progress bar, a scroll view, an image
 * and a number picker under a linear-layout root. inflate builds
 * R.layout.fragment_dfp_af_scan_path and passes its root to bind. bind looks up each child by id
 * in order, casts the root partway through, and either returns the filled object or throws, naming
 * the first id it could not find. Here the root is exposed as listLayout, while contentLayout is a
 * child looked up by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ScrollPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView badgeIcon;

  /**
   * A child found under the contentContainer id, not the root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  /**
   * The same object as the root, assigned by cast in bind rather than by lookup.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private; only bind creates instances, passing the views in the order it found them.
   */
  private ScrollPickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull Button actionButton, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout listLayout, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull AppCompatImageView badgeIcon,
      @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.frameContainer = frameContainer;
    this.listLayout = listLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.badgeIcon = badgeIcon;
    this.numberPicker = numberPicker;
  }

  /**
   * Returns the root cast to LinearLayout in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with attachToRoot false so the returned view is the layout's own root; it
   * is added to parent only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ScrollPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dfp_af_scan_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so the error message names the first view whose lookup returned
   * null. findChildViewById returns the generic type of the variable it is assigned to, so a view
   * of the wrong class fails with ClassCastException rather than reaching the null check.
   */
  @NonNull
  public static ScrollPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This id and the next are literals rather than R.id fields; both are looked up and checked
      // like the others, and getResourceName still names them if they are missing.
      id = 2131362553;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362554;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root is cast after the first three lookups succeed, so a root that is not a
      // LinearLayout fails here before the remaining children are checked.
      LinearLayout listLayout = (LinearLayout) rootView;

      id = R.id.controlPlaneSettingsTitle;
      AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.controlPlaneSettingsTitle2;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.dailyScansProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A ScrollView is found under the listContainer id; the field is named scrollView, while
      // listLayout is the root.
      id = R.id.listContainer;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.menuItemLinkView;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new ScrollPickerBinding((LinearLayout) rootView, contentLayout, actionButton,
          frameContainer, listLayout, primaryText, secondaryText, progressBar, scrollView,
          badgeIcon, numberPicker);
    }
    // Only reached through a break; the message carries the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
