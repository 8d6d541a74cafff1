/*
 * Looks up the title and detail text views inside an already inflated row and keeps them with the
 * row's LinearLayout root. bind is the only way to get an instance, since the constructor is
 * private. It either returns a binding with both views set or throws, so callers never see a
 * half-filled one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

/**
 * Holds the name and summary of one optimize report item row.
 */
public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView detail;

  private ItemDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView detail) {
    this.rootView = rootView;
    this.title = title;
    this.detail = detail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID that was being looked up, so the error can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so passing any other root type throws ClassCastException
      // here.
      return new ItemDetailBinding((LinearLayout) rootView, title, detail);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
