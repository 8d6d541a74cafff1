/*
 * Binds seventeen required child views of a panel layout to final fields, with a LinearLayout
 * root: containers, AppCompat titles and subtitles, two AppCompat buttons, a progress bar and a
 * content layout. inflate() inflates the layout against parent without attaching it, adds the root
 * to parent when asked, and passes it to bind(). bind() resolves every id in a fixed order, breaks
 * out at the first one that is absent, and throws a NullPointerException naming it. Otherwise it
 * calls the private constructor with all the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout firstContainer;

  @NonNull
  public final AppCompatTextView firstSubtitle;

  @NonNull
  public final AppCompatTextView firstTitle;

  @NonNull
  public final AppCompatButton firstActionButton;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout secondContainer;

  @NonNull
  public final AppCompatTextView secondSubtitle;

  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final AppCompatButton secondActionButton;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final AppCompatTextView footerSubtitle;

  @NonNull
  public final AppCompatTextView footerTitle;

  /**
   * The call in bind() must pass arguments in this exact order. Several parameters share the
   * AppCompatTextView or FrameLayout type, so a swap compiles silently and binds the wrong views.
   */
  private DetailPanelBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout firstContainer,
      @NonNull AppCompatTextView firstSubtitle, @NonNull AppCompatTextView firstTitle,
      @NonNull AppCompatButton firstActionButton, @NonNull FrameLayout bottomContainer,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout secondContainer,
      @NonNull AppCompatTextView secondSubtitle, @NonNull AppCompatTextView secondTitle,
      @NonNull AppCompatButton secondActionButton, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout footerContainer,
      @NonNull AppCompatTextView footerSubtitle, @NonNull AppCompatTextView footerTitle) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.firstSubtitle = firstSubtitle;
    this.firstTitle = firstTitle;
    this.firstActionButton = firstActionButton;
    this.bottomContainer = bottomContainer;
    this.progressBar = progressBar;
    this.secondContainer = secondContainer;
    this.secondSubtitle = secondSubtitle;
    this.secondTitle = secondTitle;
    this.secondActionButton = secondActionButton;
    this.messageText = messageText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.footerContainer = footerContainer;
    this.footerSubtitle = footerSubtitle;
    this.footerTitle = footerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root correct layout params. false keeps the return value the layout
    // root, which bind() needs, rather than the parent.
    View root = inflater.inflate(2131558522, parent, false);
    // parent is dereferenced when attachToParent is true, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = 2131362586;
      // The generic lookup casts to FrameLayout at this assignment; a view of another class under
      // this id throws ClassCastException rather than breaking out.
      FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = 2131362587;
      AppCompatTextView firstSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (firstSubtitle == null) {
        break missingId;
      }

      id = 2131362588;
      AppCompatTextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = 2131363020;
      // The view under this id must be an AppCompatButton or a subclass, or the lookup's cast
      // fails.
      AppCompatButton firstActionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = 2131363021;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = 2131363445;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131363642;
      FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = 2131363643;
      AppCompatTextView secondSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (secondSubtitle == null) {
        break missingId;
      }

      id = 2131363644;
      AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = 2131363647;
      AppCompatButton secondActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = 2131363729;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131363736;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363740;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363742;
      // contentLayout is a LinearLayout found among the root's descendants, separate from the root
      // LinearLayout that getRoot() returns.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363870;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131363871;
      AppCompatTextView footerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (footerSubtitle == null) {
        break missingId;
      }

      id = 2131363872;
      AppCompatTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      return new DetailPanelBinding((LinearLayout) rootView, firstContainer, firstSubtitle,
          firstTitle, firstActionButton, bottomContainer, progressBar, secondContainer,
          secondSubtitle, secondTitle, secondActionButton, messageText, titleText,
          subtitleText, contentLayout, footerContainer, footerSubtitle, footerTitle);
    }
    // The message carries the resource name of the first absent id only. getResourceName resolves
    // it from the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
