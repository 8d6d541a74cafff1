/*
 * Binds the thumbnail layout, whose root is itself the only view: an ImageView. bind performs no
 * id lookups, so no missing-id error can occur, and rootView and image end up pointing to the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.R;

public final class ThumbnailBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.ImageView rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView image;

  private ThumbnailBinding(@androidx.annotation.NonNull android.widget.ImageView rootView,
      @androidx.annotation.NonNull android.widget.ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.ImageView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ThumbnailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the ImageView itself, which bind needs.
    android.view.View root = inflater.inflate(R.layout.thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ThumbnailBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    if (rootView == null) {
      throw new java.lang.NullPointerException("rootView");
    }

    // The same view is passed twice. A root that is not an ImageView throws ClassCastException.
    return new ThumbnailBinding((android.widget.ImageView) rootView, (android.widget.ImageView) rootView);
  }
}
