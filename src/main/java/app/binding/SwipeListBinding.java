/*
 * Binds a FrameLayout screen that holds a swipe-refresh layout, a nested scroll view, a linear
 * content layout, an icon image and two included sub-layouts. bind resolves the plain children by
 * ID and turns each included child into its own binding through GridDashboardBinding.bind and
 * ProfileFooterBinding.bind, so callers reach nested views through included and included2. The
 * one-argument inflate creates an unattached tree, while the three-argument form can attach it to
 * a parent. Both finish in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridDashboardBinding included;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final ProfileFooterBinding included2;

  private SwipeListBinding(@NonNull final FrameLayout rootView,
      @NonNull final GridDashboardBinding included, @NonNull final LinearLayout contentLayout,
      @NonNull final NestedScrollView scrollView, @NonNull final ImageView iconImage,
      @NonNull final SwipeRefreshLayout swipeLayout, @NonNull final ProfileFooterBinding included2) {
    this.rootView = rootView;
    this.included = included;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.iconImage = iconImage;
    this.swipeLayout = swipeLayout;
    this.included2 = included2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = 2131362640;
      final View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // The nested binding is created as soon as its container is found, before the later siblings
      // are checked, so it is discarded if one of them turns out to be missing.
      final GridDashboardBinding binding_included = GridDashboardBinding.bind(included);

      id = 2131363435;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363436;
      final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363443;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363458;
      final SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = 2131363997;
      final View included2 = ViewBindings.findChildViewById(rootView, id);
      if (included2 == null) {
        break missingId;
      }
      // As with the first include, a failure inside ProfileFooterBinding.bind propagates unchanged rather
      // than through the missingId label.
      final ProfileFooterBinding binding_included2 = ProfileFooterBinding.bind(included2);

      return new SwipeListBinding((FrameLayout) rootView, binding_included, contentLayout,
          scrollView, iconImage, swipeLayout, binding_included2);
    }
    // id holds whichever direct-child lookup broke out of the block; lookups inside the nested
    // bind calls do not set it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the tree is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is left to addView, so the returned view is the layout root. attachToParent true
    // needs a non-null parent.
    final View root = inflater.inflate(2131558557, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
