/*
 * Provides typed access to ten views of the scroll_form_2 layout, whose root is a ScrollView: four
 * icons, three text views, a button, a frame and an inner LinearLayout. inflate creates the tree
 * and hands its root to bind; callers with an already inflated root can call bind directly. bind
 * resolves each id in turn and builds the holder only when all ten are found; at the first absent
 * one it throws an exception naming that id. getRoot returns the root typed as ScrollView, so
 * callers can scroll it without casting.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ScrollFormBinding3 implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView iconA;

  @NonNull
  public final AppCompatImageView iconB;

  @NonNull
  public final AppCompatImageView iconC;

  @NonNull
  public final AppCompatImageView iconD;

  @NonNull
  public final AppCompatTextView textA;

  @NonNull
  public final AppCompatTextView textB;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private. The argument order matches bind's lookups, and adding a view means changing both.
   */
  private ScrollFormBinding3(@NonNull ScrollView rootView, @NonNull AppCompatImageView iconA,
      @NonNull AppCompatImageView iconB, @NonNull AppCompatImageView iconC,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView titleText,
      @NonNull FrameLayout frameContainer, @NonNull AppCompatImageView iconD,
      @NonNull LinearLayout contentContainer, @NonNull AppCompatTextView textA,
      @NonNull AppCompatTextView textB) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentContainer = contentContainer;
    this.frameContainer = frameContainer;
    this.iconA = iconA;
    this.iconB = iconB;
    this.iconC = iconC;
    this.iconD = iconD;
    this.textA = textA;
    this.textB = textB;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the ScrollView itself; attaching inside inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.scroll_form_2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if icon_b and content_container were both absent, the exception names icon_b,
    // because its check runs earlier and the block is left there.
    missingId: {
      id = R.id.icon_a;
      AppCompatImageView iconA = ViewBindings.findChildViewById(rootView, id);
      if (iconA == null) {
        break missingId;
      }

      id = R.id.icon_b;
      AppCompatImageView iconB = ViewBindings.findChildViewById(rootView, id);
      if (iconB == null) {
        break missingId;
      }

      id = R.id.icon_c;
      AppCompatImageView iconC = ViewBindings.findChildViewById(rootView, id);
      if (iconC == null) {
        break missingId;
      }

      id = R.id.scroll_action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.scroll_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.icon_d;
      AppCompatImageView iconD = ViewBindings.findChildViewById(rootView, id);
      if (iconD == null) {
        break missingId;
      }

      id = R.id.content_container;
      // Like every lookup here, findChildViewById searches only the views below rootView, never
      // rootView itself, so the inner LinearLayout must be a descendant of the ScrollView.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      // The cast requires a ScrollView root; any other root type throws ClassCastException here.
      return new ScrollFormBinding3((ScrollView) rootView, iconA, iconB, iconC, actionButton,
          titleText, frameContainer, iconD, contentContainer, textA, textB);
    }
    // Reached only through a break; the resource name of id tells which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
