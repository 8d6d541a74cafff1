/*
 * Binds the screen_container layout, whose root is a CoordinatorLayout holding nine looked-up
 * children, among them a NoSwipeViewPager, two ProgressBars and two LinearLayouts. inflate creates
 * the tree and hands it to bind. bind searches the children in an order different from the field
 * order and builds the instance through the private constructor. The one-argument inflate skips
 * the parent entirely.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.NoSwipeViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root CoordinatorLayout is exposed twice: through getRoot() and publicly as
 * coordinatorContent, and both refer to the same object.
 */
public final class ScreenContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton buttonAction;

  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final AppCompatTextView labelTitle;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final NoSwipeViewPager pager;

  // The root view itself
  @NonNull
  public final CoordinatorLayout coordinatorContent;

  /**
   * The parameter order differs from bind's lookup order (bind finds container and buttonBack
   * first), so the final call in bind matches arguments by position, not by search order.
   */
  private ScreenContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton buttonAction, @NonNull AppCompatImageButton buttonBack,
      @NonNull LinearLayout container, @NonNull LinearLayout listLayout,
      @NonNull AppCompatTextView labelTitle, @NonNull ProgressBar progressOne,
      @NonNull ProgressBar progressTwo, @NonNull TextView textTitle, @NonNull NoSwipeViewPager pager,
      @NonNull CoordinatorLayout coordinatorContent) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonBack = buttonBack;
    this.container = container;
    this.listLayout = listLayout;
    this.labelTitle = labelTitle;
    this.progressOne = progressOne;
    this.progressTwo = progressTwo;
    this.textTitle = textTitle;
    this.pager = pager;
    this.coordinatorContent = coordinatorContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Returns only when all nine children resolve. A missing one throws NullPointerException naming
   * it, and a child of the wrong class throws ClassCastException at its cast.
   */
  @NonNull
  public static ScreenContainerBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // id is kept outside the labeled block so that after a break it still holds the id that came
    // back null. For example, it is R.id.textTitle when container, button_back and progressOne
    // exist but textTitle does not.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatImageButton buttonBack = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      // The root cast sits between the second and third lookups. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException only after container and button_back
      // were found, and before progressOne is searched.
      CoordinatorLayout coordinatorContent = (CoordinatorLayout) rootView;

      id = R.id.progressOne;
      ProgressBar progressOne = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.button_action;
      AppCompatButton buttonAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.label_title;
      AppCompatTextView labelTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.progressTwo;
      ProgressBar progressTwo = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      NoSwipeViewPager pager = (NoSwipeViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ScreenContainerBinding(coordinatorContent, buttonAction, buttonBack,
          container, listLayout, labelTitle, progressOne, progressTwo, textTitle, pager,
              coordinatorContent);
    }
    // The numeric id becomes its package-qualified resource name, giving for example Missing
    // required view with ID: <package>:id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScreenContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null and attachToParent false, the root gets no layout params from a parent and
    // is never added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent. An attached
    // result is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
