/*
 * Inflates or binds the ValroVo card layout and keeps its LinearLayout root with six children:
 * card, extra, picture, read indicator, time-to-read text and title. bind looks them up in that
 * order and throws at the first missing ID, naming it in the message. Only a complete set is
 * returned, and the one-argument inflate delegates with no parent and no attaching.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for valro_vo_card_fragment.xml
 */
public final class ValroVoCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Typed as plain View, so any widget class under the extra ID satisfies bind.
   */
  @NonNull
  public final View extra;

  @NonNull
  public final ImageView picture;

  /**
   * Also plain View; the binding checks only that the read_indicator ID exists, not the widget
   * class.
   */
  @NonNull
  public final View readIndicator;

  @NonNull
  public final TextView timeToRead;

  @NonNull
  public final TextView title;

  private ValroVoCardFragmentBinding(@NonNull LinearLayout rootView, @NonNull CardView card, @NonNull View extra,
      @NonNull ImageView picture, @NonNull View readIndicator, @NonNull TextView timeToRead,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.extra = extra;
    this.picture = picture;
    this.readIndicator = readIndicator;
    this.timeToRead = timeToRead;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValroVoCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValroVoCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.valro_vo_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValroVoCardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.card;
      // findChildViewById is generic, so a view with this ID that is not a CardView throws
      // ClassCastException at this assignment rather than breaking out.
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      id = R.id.extra;
      View extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }
      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }
      id = R.id.read_indicator;
      View readIndicator = ViewBindings.findChildViewById(rootView, id);
      if (readIndicator == null) {
        break missingId;
      }
      id = R.id.time_to_read;
      TextView timeToRead = ViewBindings.findChildViewById(rootView, id);
      if (timeToRead == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ValroVoCardFragmentBinding((LinearLayout) rootView, card, extra, picture, readIndicator,
          timeToRead, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
