/*
 * Binds the Home tab layout: inflate loads activity_dashboard_fragment and bind looks up its
 * scroll view and title. The root SwipeRefreshLayout is exposed twice, through getRoot and the
 * refreshLayout field.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.ObservableScrollView;

/** View binding of activity_dashboard_fragment (the Home tab). */
public final class ActivityDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ObservableScrollView scrollView;

  @NonNull
  public final TextView textTitle;

  private ActivityDashboardFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ObservableScrollView scrollView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    // refreshLayout is the root view itself, not a child looked up by id.
    this.refreshLayout = rootView;
    this.scrollView = scrollView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so root is the layout's own root view and
    // not the parent.
    View root = inflater.inflate(R.layout.activity_dashboard_fragment, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardFragmentBinding bind(@NonNull View rootView) {
    // The cast throws if the root is not a SwipeRefreshLayout. findViewById results are stored as
    // found, so the layout must contain scroll_view and text_title.
    return new ActivityDashboardFragmentBinding((SwipeRefreshLayout) rootView,
        rootView.findViewById(R.id.scroll_view), rootView.findViewById(R.id.text_title));
  }
}
