/*
 * Binds R.layout.product_recommendations_card_fragment. inflate creates the layout and casts its
 * root to LinearLayout, and the constructor resolves eleven child views, among them two
 * ViewPagers, the next and skip buttons, and the empty-state and subscription groups. Each field
 * is set once and read directly by callers, so no view is searched for again after construction.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lantavia.centralmgmt.R;

/** View binding of layout product_recommendations_card_fragment. */
public final class ProductRecommendationsCardFragmentBinding implements ViewBinding {
  private final LinearLayout root;
  public final LinearLayout contentContainer;
  public final LinearLayout llEmptyStateGroup;
  public final LinearLayout llSubscriptionOnGroup;
  public final Button nextButton;
  public final Button skipButton;
  public final TextView tabTwoText;
  public final TextView subsRecTitleForRecommendations;
  public final TextView subsRecExplainForRecommendations;
  public final ViewPager subsRecPagerUse;
  public final ViewPager subsRecPagerTry;
  public final Button subsRecButtonGotoInformativeArea;

  private ProductRecommendationsCardFragmentBinding(LinearLayout root) {
    this.root = root;
    // ViewBindings.findChildViewById returns null when the id is not under root, and that null is
    // stored as is, so a layout without ll_empty_state_group, for example, gives a null
    // llEmptyStateGroup.
    this.contentContainer = ViewBindings.findChildViewById(root, R.id.content_container);
    this.llEmptyStateGroup = ViewBindings.findChildViewById(root, R.id.ll_empty_state_group);
    this.llSubscriptionOnGroup = ViewBindings.findChildViewById(root, R.id.ll_subscription_on_group);
    this.nextButton = ViewBindings.findChildViewById(root, R.id.next_button);
    this.skipButton = ViewBindings.findChildViewById(root, R.id.skip_button);
    this.tabTwoText = ViewBindings.findChildViewById(root, R.id.tab_two_text);
    this.subsRecTitleForRecommendations = ViewBindings.findChildViewById(root, R.id.subs_rec_title_for_recommendations);
    this.subsRecExplainForRecommendations = ViewBindings.findChildViewById(root, R.id.subs_rec_explain_for_recommendations);
    this.subsRecPagerUse = ViewBindings.findChildViewById(root, R.id.subs_rec_pager_use);
    this.subsRecPagerTry = ViewBindings.findChildViewById(root, R.id.subs_rec_pager_try);
    this.subsRecButtonGotoInformativeArea = ViewBindings.findChildViewById(root, R.id.subs_rec_button_goto_informative_area);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ProductRecommendationsCardFragmentBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is created detached, with its layout_ attributes unresolved, for
    // the caller to attach.
    return inflate(inflater, null, false);
  }

  public static ProductRecommendationsCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false, so view is the newly inflated root and not parent.
    View view = inflater.inflate(R.layout.product_recommendations_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // The root must be a LinearLayout; any other root type makes this cast throw
    // ClassCastException.
    return new ProductRecommendationsCardFragmentBinding((LinearLayout) view);
  }
}
