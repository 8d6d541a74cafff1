/*
 * Inflates or binds the Zalnoren card layout, whose root is a FrameLayout. It keeps eight children
 * found by ID: avatar image, caption, count and date texts, the details layout, the call-to-action
 * text, and the questions and text containers. bind walks them in that order and throws at the
 * first missing one. The nine references are stored only once all have been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for zalnoren_card_fragment.xml
 */
public final class ZalnorenCardFragmentBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of most sibling bindings, this root is a FrameLayout, and
   * getRoot returns it as that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView zalnorenCardCta;

  /**
   * Typed as ConstraintLayout, so the view under this ID must be one, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout zalnorenCardQuestionsContainer;

  /**
   * Must be a FrameLayout under its ID for the same reason.
   */
  @NonNull
  public final FrameLayout zalnorenCardTextContainer;

  private ZalnorenCardFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage,
      @NonNull TextView captionText, @NonNull TextView countText, @NonNull TextView dateText,
      @NonNull LinearLayout detailsLayout, @NonNull TextView zalnorenCardCta,
      @NonNull ConstraintLayout zalnorenCardQuestionsContainer, @NonNull FrameLayout zalnorenCardTextContainer) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.captionText = captionText;
    this.countText = countText;
    this.dateText = dateText;
    this.detailsLayout = detailsLayout;
    this.zalnorenCardCta = zalnorenCardCta;
    this.zalnorenCardQuestionsContainer = zalnorenCardQuestionsContainer;
    this.zalnorenCardTextContainer = zalnorenCardTextContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalnorenCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalnorenCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zalnoren_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalnorenCardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }
      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.details_layout;
      // findChildViewById is generic, so a view with this ID that is not a LinearLayout throws
      // ClassCastException at this assignment rather than breaking out.
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }
      // From here the IDs carry the card's own prefix, but they are checked exactly like the
      // generic ones above.
      id = R.id.zalnoren_card_cta;
      TextView zalnorenCardCta = ViewBindings.findChildViewById(rootView, id);
      if (zalnorenCardCta == null) {
        break missingId;
      }
      id = R.id.zalnoren_card_questions_container;
      ConstraintLayout zalnorenCardQuestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (zalnorenCardQuestionsContainer == null) {
        break missingId;
      }
      id = R.id.zalnoren_card_text_container;
      FrameLayout zalnorenCardTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (zalnorenCardTextContainer == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ZalnorenCardFragmentBinding((FrameLayout) rootView, avatarImage, captionText, countText, dateText,
          detailsLayout, zalnorenCardCta, zalnorenCardQuestionsContainer, zalnorenCardTextContainer);
    }
    // Reached only through a break. The resource name of the ID that was not found goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
