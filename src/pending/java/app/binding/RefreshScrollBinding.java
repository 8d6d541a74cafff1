/*
 * Binds the refresh_scroll layout, whose root is a SwipeRefreshLayout, to four children: two
 * LinearLayouts, a title TextView and an ObservableScrollView. inflate creates the tree and passes
 * it to bind, which resolves the ids in order and builds the instance through the private
 * constructor. bind passes the root cast twice, so getRoot and refreshLayout return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.ObservableScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshScrollBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ObservableScrollView scrollView;

  /**
   * Filled from R.id.header_title; the field name and the id differ.
   */
  @NonNull
  public final TextView title;

  // The root view itself
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private RefreshScrollBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout contentLayout,
      @NonNull TextView title, @NonNull ObservableScrollView scrollView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.title = title;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshScrollBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id stays outside the labeled block so that after a break it names the missing view, for
    // example R.id.scrollView when the first three views are present.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ObservableScrollView scrollView = (ObservableScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Both root casts occur only after all four lookups succeed, so a root that is not a
      // SwipeRefreshLayout throws ClassCastException at this point.
      return new RefreshScrollBinding((SwipeRefreshLayout) rootView, buttonLayout, contentLayout,
          title, scrollView, (SwipeRefreshLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RefreshScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the SwipeRefreshLayout itself rather than parent,
    // and bind casts that root. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.refresh_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
