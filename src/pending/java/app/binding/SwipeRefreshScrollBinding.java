/*
 * Holds a nested scroll view and a linear-layout container under a SwipeRefreshLayout root, which
 * is also exposed as refreshLayout. inflate builds R.layout.fragment_gtp_scan and passes its root
 * to bind. bind looks up the two children by id and either returns the object or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class SwipeRefreshScrollBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * The same object as the root, assigned by cast rather than found by id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private; bind passes the scroll view, then the root, then the container.
   */
  private SwipeRefreshScrollBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false returns the SwipeRefreshLayout itself; it is added to parent
   * only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static SwipeRefreshScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gtp_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is recorded before each lookup so that a null result can be reported by name; the scroll
   * view is checked before the rows container.
   */
  @NonNull
  public static SwipeRefreshScrollBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.scrollViewMain;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // A root that is not a SwipeRefreshLayout fails here, after the scroll view was found but
      // before the container is looked up.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.rowsContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Reached only when both lookups returned views.
      return new SwipeRefreshScrollBinding((SwipeRefreshLayout) rootView, scrollView, refreshLayout,
          listContainer);
    }
    // Only reached through a break; the numeric id is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
