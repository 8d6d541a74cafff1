/*
 * Holds typed references to the sixteen views of the page_actions layout under a LinearLayout
 * root. inflate builds the view tree, optionally adds it to a parent, and always finishes by
 * calling bind. bind looks up each view by id in a fixed order and either returns a fully
 * populated binding or throws. The constructor is private, so bind is the only path to an instance
 * and every public field is non-null once a binding exists.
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

public final class PageActionsBinding implements ViewBinding {
  /**
   * Fields are declared in the same order that bind looks them up and the constructor takes them,
   * so a new view belongs at the same position in all three places.
   */
  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final AppCompatTextView actionTextContinue;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final FrameLayout firstLayout;

  @NonNull
  public final AppCompatTextView infoButton;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final AppCompatImageView moveImageView;

  @NonNull
  public final FrameLayout moveLayout;

  @NonNull
  public final FrameLayout pageLoadingLayout;

  @NonNull
  public final AppCompatTextView restartProgressText;

  @NonNull
  public final AppCompatTextView retryAction;

  /**
   * The only AppCompatButton field. infoButton and thirdButton are typed as AppCompatTextView, so
   * their lookups cast to that type.
   */
  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final FrameLayout secondLayout;

  @NonNull
  public final AppCompatTextView thirdButton;

  @NonNull
  public final AppCompatTextView thirdText;

  private PageActionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionImage, @NonNull AppCompatTextView actionTextContinue,
      @NonNull AppCompatTextView subtitleText, @NonNull FrameLayout firstLayout,
      @NonNull AppCompatTextView infoButton, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatImageView logoImageView, @NonNull AppCompatImageView moveImageView,
      @NonNull FrameLayout moveLayout, @NonNull FrameLayout pageLoadingLayout,
      @NonNull AppCompatTextView restartProgressText, @NonNull AppCompatTextView retryAction,
      @NonNull AppCompatButton retryButton, @NonNull FrameLayout secondLayout,
      @NonNull AppCompatTextView thirdButton, @NonNull AppCompatTextView thirdText) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionTextContinue = actionTextContinue;
    this.subtitleText = subtitleText;
    this.firstLayout = firstLayout;
    this.infoButton = infoButton;
    this.infoText = infoText;
    this.logoImageView = logoImageView;
    this.moveImageView = moveImageView;
    this.moveLayout = moveLayout;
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
   * Declared after the constructor and getRoot but still a final field set in the constructor,
   * since Java allows the declaration anywhere in the class body.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Returns a binding only when all sixteen ids resolve; the first null result stops the search
   * and the exception names that id. A view of the wrong class fails its cast with
   * ClassCastException. A root that is not a LinearLayout fails only at the final cast, after
   * every lookup has succeeded.
   */
  @NonNull
  public static PageActionsBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id is declared before the labeled block so it stays in scope after a break. Each step
    // assigns it before searching, so on a break it holds the id that just came back null.
    missingId: {
      id = R.id.action_image;
      AppCompatImageView actionImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.action_text_continue;
      AppCompatTextView actionTextContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (actionTextContinue == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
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

      id = R.id.logo_image_view;
      AppCompatImageView logoImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.move_image_view;
      AppCompatImageView moveImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (moveImageView == null) {
        break missingId;
      }

      id = R.id.move_layout;
      FrameLayout moveLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (moveLayout == null) {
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

      return new PageActionsBinding((LinearLayout) rootView, actionImage, actionTextContinue,
          subtitleText, firstLayout, infoButton, infoText, logoImageView, moveImageView,
          moveLayout, pageLoadingLayout, restartProgressText, retryAction, retryButton,
          secondLayout, thirdButton, thirdText);
    }
    // getResourceName gives the package-qualified name, so with subtitle_text missing the message
    // reads Missing required view with ID: <package>:id/subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PageActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and bind
    // needs that root. Passing parent still lets the inflater build layout params for it. When
    // attachToParent is true the view is then added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.page_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }
}
