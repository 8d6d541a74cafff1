/*
 * Holds references to a linear layout's button, frame, three text views, progress bar and image,
 * one field per view. inflate builds R.layout.fragment_dfp_ap_daily_scan and hands its root to
 * bind. bind finds each child by id in a fixed order and either returns the filled object or
 * throws, naming the first id it could not find. The root is kept twice, as the private root and
 * as the public contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ButtonProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView badgeIcon;

  /**
   * The same object as the root; bind never looks it up by id.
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

  @NonNull
  public final AppCompatTextView statusText;

  /**
   * Private; only bind creates instances, passing the views in the order it found them.
   */
  private ButtonProgressBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatImageView badgeIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.frameContainer = frameContainer;
    this.contentLayout = contentLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.badgeIcon = badgeIcon;
  }

  /**
   * Returns the root that bind cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false keeps the returned view as the layout root, while parent
   * still provides its layout params. When attachToParent is true, the root is then added to
   * parent, so parent must be non-null in that case.
   */
  @NonNull
  public static ButtonProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dfp_ap_daily_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup, so the error names the view whose lookup returned null.
   * Checking stops at the first missing view, and later views are not examined.
   */
  @NonNull
  public static ButtonProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.controlPlaneSettingsButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.controlPlaneSettingsContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // No lookup here: contentLayout is the root itself, so it cannot be missing and id keeps its
      // previous value. If the root is not a LinearLayout, the ClassCastException happens at this
      // line, before the text, progress and image lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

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

      id = R.id.dailyScansProgressText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.menuItemLinkView;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // The root is cast again for the private field. This cast already succeeded on the same
      // object when contentLayout was assigned, so it cannot fail here.
      return new ButtonProgressBinding((LinearLayout) rootView, actionButton, frameContainer,
          contentLayout, primaryText, secondaryText, progressBar, statusText, badgeIcon);
    }
    // Reached only through a break; the numeric id is turned back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
