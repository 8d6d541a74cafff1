/*
 * Holds typed references to the twenty views of the page_status layout, rooted at a LinearLayout.
 * inflate creates the tree, attaches it to a parent on request and passes it to bind. bind is the
 * only caller of the private constructor, so every instance carries non-null views. Twelve ids
 * here (action_image, action_text_continue, first_layout, info_button, info_text,
 * page_loading_layout, restart_progress_text, retry_action, retry_button, second_layout,
 * third_button, third_text) are also looked up by PageActionsBinding with the same view types.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lantavia.centralmgmt.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PageStatusBinding implements ViewBinding {
  /**
   * actionButton is an AppCompatImageView, not a button type, so the view with this id in the
   * layout must be that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final AppCompatImageView actionImageCenter;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatTextView actionTextContinue;

  /**
   * Typed as plain View, so bind applies no cast and accepts any view class with this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout firstLayout;

  @NonNull
  public final AppCompatTextView infoButton;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView loadingImage;

  @NonNull
  public final AppCompatImageView loadingImageInfo;

  /**
   * The one plain TextView among the text fields; an AppCompatTextView in the layout also passes
   * this cast because it extends TextView.
   */
  @NonNull
  public final TextView pageContent;

  /**
   * A different id (page_first_layout) from firstLayout (first_layout), although both are
   * FrameLayouts.
   */
  @NonNull
  public final FrameLayout pageFirstLayout;

  @NonNull
  public final FrameLayout pageLoadingLayout;

  @NonNull
  public final AppCompatTextView restartProgressText;

  @NonNull
  public final AppCompatTextView retryAction;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final FrameLayout secondLayout;

  @NonNull
  public final AppCompatTextView thirdButton;

  @NonNull
  public final AppCompatTextView thirdText;

  /**
   * Assigns each argument to its field without checks. Parameter order matches the lookup order in
   * bind, and the two must stay aligned: most neighbouring parameters share a type, so a swap
   * would still compile.
   */
  private PageStatusBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView actionButton,
      @NonNull AppCompatImageView actionImage, @NonNull AppCompatImageView actionImageCenter,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatTextView actionTextContinue,
      @NonNull View divider, @NonNull FrameLayout firstLayout, @NonNull AppCompatTextView infoButton,
      @NonNull AppCompatTextView infoText, @NonNull AppCompatImageView loadingImage,
      @NonNull AppCompatImageView loadingImageInfo, @NonNull TextView pageContent,
      @NonNull FrameLayout pageFirstLayout, @NonNull FrameLayout pageLoadingLayout,
      @NonNull AppCompatTextView restartProgressText, @NonNull AppCompatTextView retryAction,
      @NonNull AppCompatButton retryButton, @NonNull FrameLayout secondLayout,
      @NonNull AppCompatTextView thirdButton, @NonNull AppCompatTextView thirdText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionImage = actionImage;
    this.actionImageCenter = actionImageCenter;
    this.actionText = actionText;
    this.actionTextContinue = actionTextContinue;
    this.divider = divider;
    this.firstLayout = firstLayout;
    this.infoButton = infoButton;
    this.infoText = infoText;
    this.loadingImage = loadingImage;
    this.loadingImageInfo = loadingImageInfo;
    this.pageContent = pageContent;
    this.pageFirstLayout = pageFirstLayout;
    this.pageLoadingLayout = pageLoadingLayout;
    this.restartProgressText = restartProgressText;
    this.retryAction = retryAction;
    this.retryButton = retryButton;
    this.secondLayout = secondLayout;
    this.thirdButton = thirdButton;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflated LinearLayout that getRoot returns; bind supplies it by casting the view it was
   * given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Views are looked up in the fixed order below, and the first null result from ViewBindings.findChildViewById ends the
   * search. When several ids are missing, only the earliest in this list is named. A view whose
   * class differs from its cast throws ClassCastException instead.
   */
  @NonNull
  public static PageStatusBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id is declared outside the labeled block so the code after it can still read it. Because
    // each step writes id before its lookup, a break leaves it on the id that returned null, and
    // later lookups never run.
    missingId: {
      id = R.id.action_button;
      AppCompatImageView actionButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_image;
      AppCompatImageView actionImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.action_image_center;
      AppCompatImageView actionImageCenter = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImageCenter == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.action_text_continue;
      AppCompatTextView actionTextContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionTextContinue == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast here, unlike every other lookup in this method.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_layout;
      FrameLayout firstLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.info_button;
      AppCompatTextView infoButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.info_text;
      AppCompatTextView infoText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loading_image;
      AppCompatImageView loadingImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_image_info;
      AppCompatImageView loadingImageInfo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingImageInfo == null) {
        break missingId;
      }

      id = R.id.page_content;
      TextView pageContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.page_first_layout;
      FrameLayout pageFirstLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageFirstLayout == null) {
        break missingId;
      }

      id = R.id.page_loading_layout;
      FrameLayout pageLoadingLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageLoadingLayout == null) {
        break missingId;
      }

      id = R.id.restart_progress_text;
      AppCompatTextView restartProgressText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (restartProgressText == null) {
        break missingId;
      }

      id = R.id.retry_action;
      AppCompatTextView retryAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (retryAction == null) {
        break missingId;
      }

      id = R.id.retry_button;
      AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.second_layout;
      FrameLayout secondLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_button;
      AppCompatTextView thirdButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.third_text;
      AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The LinearLayout cast happens here, so a
      // wrongly typed root throws ClassCastException only after every child was found.
      return new PageStatusBinding((LinearLayout) rootView, actionButton, actionImage,
          actionImageCenter, actionText, actionTextContinue, divider, firstLayout, infoButton,
          infoText, loadingImage, loadingImageInfo, pageContent, pageFirstLayout, pageLoadingLayout,
          restartProgressText, retryAction, retryButton, secondLayout, thirdButton, thirdText);
    }
    // Turns the numeric id into its package-qualified resource name for the message, for example
    // <package>:id/divider when divider is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root instead of parent, and bind
    // requires that root. parent is still used to build layout params.
    View root = inflater.inflate(R.layout.page_status, parent, false);
    // Attaching by hand needs a non-null parent; calling with parent null and attachToParent true
    // throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a failed lookup leaves the view already added to parent.
    return bind(root);
  }
}
