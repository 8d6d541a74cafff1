/*
 * Wraps a FrameLayout whose one required child is a RecyclerView. inflate builds it from a layout
 * resource and calls bind, which finds the RecyclerView by ID or throws naming it, then casts the
 * root to FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerFrameBinding(@NonNull final FrameLayout rootView,
      @NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFrameBinding bind(@NonNull final View rootView) {
    // With a single required child no label is needed, so id can be final and the null check
    // throws directly.
    final int id = 2131363294;
    final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RecyclerFrameBinding((FrameLayout) rootView, recyclerView);
  }

  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is used only for layout params. attachToParent true requires a non-null parent for
    // addView.
    final View root = inflater.inflate(2131558716, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
