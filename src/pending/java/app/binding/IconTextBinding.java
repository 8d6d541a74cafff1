package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import Z0.a_2;
import Z0.b_2;

public final class IconTextBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private IconTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout a() {
    return rootView;
  }

  /**
   * Lookups stop at the first absent view, and the exception names only that id. If the root is
   * not a ConstraintLayout, the ClassCastException comes only after all three views are found.
   */
  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Reassigned before each lookup so the failure path below reports the id that was actually
      // missing.
      id = 2131362484;
      ImageView icon = b_2.a(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362485;
      TextView titleText = b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363857;
      TextView subtitleText = b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new IconTextBinding((ConstraintLayout) rootView, icon, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
