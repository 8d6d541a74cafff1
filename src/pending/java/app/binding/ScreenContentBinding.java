/*
 * Binds the content-screen layout, whose root is a SwipeRefreshLayout, into one holder of final
 * typed references covering cards, texts, icons, lists, ConstraintLayout helpers and a nested
 * CardActionBinding for the included footer. inflate creates the tree and passes the root to bind.
 * bind walks the required IDs in a fixed order, sets id before each lookup, wraps the footer view
 * with CardActionBinding.bind, and takes secondaryRefresh from the root itself. Only after the
 * last lookup succeeds does it call the private constructor; otherwise the first missing ID ends
 * the walk and is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.R;

public final class ScreenContentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also stored in secondaryRefresh, so listeners or
   * refresh state set through either field act on one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Looked up after the footer include rather than in field order; when several views are missing,
   * the reported ID follows bind's order, not this declaration order.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Typed as plain View, so any view class carrying the empty_view ID passes bind without a cast
   * failure.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final View dividerView;

  /**
   * A ConstraintLayout Barrier draws nothing and moves to the edge of the views it references, so
   * resizing those views shifts whatever is constrained to it.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references, so visibility
   * set on one of those views alone can be overridden by the group.
   */
  @NonNull
  public final Group detailGroup;

  /**
   * Holds a nested binding rather than a View; it is built from the view with ID footer_binding,
   * and the footer's contents are reached through it.
   */
  @NonNull
  public final CardActionBinding footerBinding;

  @NonNull
  public final ImageView iconPrimary;

  @NonNull
  public final ImageView iconSecondary;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final TextView footerText;

  /**
   * Another ConstraintLayout Group; like detailGroup, its visibility spreads to the views it
   * references.
   */
  @NonNull
  public final Group footerGroup;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * separatorTop, separatorMiddle and separatorBottom are plain Views, so, as with emptyView, any
   * view class with their IDs is accepted.
   */
  @NonNull
  public final View separatorTop;

  @NonNull
  public final View separatorMiddle;

  @NonNull
  public final View separatorBottom;

  /**
   * One of two RecyclerViews here; secondaryRecyclerView is a separate view, so adapters and
   * layout managers must be set on each.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final LinearLayout sectionTwo;

  @NonNull
  public final LinearLayout sectionThree;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final ImageView sectionIcon;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView closeIcon;

  /**
   * A third Group; see detailGroup for how its visibility reaches the referenced views.
   */
  @NonNull
  public final Group extraGroup;

  /**
   * Not looked up by ID: findChildViewById skips the root, so bind assigns the root
   * SwipeRefreshLayout here, and this field is the same object as getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout secondaryRefresh;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final RecyclerView secondaryRecyclerView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subCaptionText;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Separate from emptyView: emptyView is the view with ID empty_view, while emptyText is the
   * TextView with ID empty_text.
   */
  @NonNull
  public final TextView emptyText;

  /**
   * A second Barrier; like contentBarrier, it draws nothing and serves only as a constraint
   * anchor.
   */
  @NonNull
  public final Barrier bottomBarrier;

  private ScreenContentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull CardView cardView,
      @NonNull View emptyView, @NonNull LinearLayout headerLayout, @NonNull TextView titleText,
      @NonNull LottieAnimationView animationView, @NonNull ImageView avatarImage,
      @NonNull View dividerView, @NonNull Barrier contentBarrier,
      @NonNull ConstraintLayout contentLayout, @NonNull Group detailGroup,
      @NonNull CardActionBinding footerBinding, @NonNull ImageView iconPrimary,
      @NonNull ImageView iconSecondary, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull Button actionButton,
      @NonNull LinearLayout buttonRow, @NonNull TextView footerText, @NonNull Group footerGroup,
      @NonNull ImageView footerIcon, @NonNull TextView footerLabel,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout bottomLayout,
      @NonNull View separatorTop, @NonNull View separatorMiddle, @NonNull View separatorBottom,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout sectionOne,
      @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree,
      @NonNull TextView sectionTitle, @NonNull ImageView sectionIcon,
      @NonNull TextView sectionSubtitle, @NonNull LinearLayout actionRow,
      @NonNull TextView statusText, @NonNull TextView hintText, @NonNull View bottomDivider,
      @NonNull ImageView closeIcon, @NonNull Group extraGroup,
      @NonNull SwipeRefreshLayout secondaryRefresh, @NonNull TextView counterText,
      @NonNull ImageView badgeIcon, @NonNull RecyclerView secondaryRecyclerView,
      @NonNull TextView captionText, @NonNull TextView subCaptionText,
      @NonNull View bottomSeparator, @NonNull Button secondaryButton, @NonNull TextView errorText,
      @NonNull FrameLayout overlayFrame, @NonNull TextView emptyText,
      @NonNull Barrier bottomBarrier) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.animationView = animationView;
    this.avatarImage = avatarImage;
    this.dividerView = dividerView;
    this.contentBarrier = contentBarrier;
    this.contentLayout = contentLayout;
    this.detailGroup = detailGroup;
    this.footerBinding = footerBinding;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.actionButton = actionButton;
    this.buttonRow = buttonRow;
    this.footerText = footerText;
    this.footerGroup = footerGroup;
    this.footerIcon = footerIcon;
    this.footerLabel = footerLabel;
    this.scrollView = scrollView;
    this.bottomLayout = bottomLayout;
    this.separatorTop = separatorTop;
    this.separatorMiddle = separatorMiddle;
    this.separatorBottom = separatorBottom;
    this.recyclerView = recyclerView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionTitle = sectionTitle;
    this.sectionIcon = sectionIcon;
    this.sectionSubtitle = sectionSubtitle;
    this.actionRow = actionRow;
    this.statusText = statusText;
    this.hintText = hintText;
    this.bottomDivider = bottomDivider;
    this.closeIcon = closeIcon;
    this.extraGroup = extraGroup;
    this.secondaryRefresh = secondaryRefresh;
    this.counterText = counterText;
    this.badgeIcon = badgeIcon;
    this.secondaryRecyclerView = secondaryRecyclerView;
    this.captionText = captionText;
    this.subCaptionText = subCaptionText;
    this.bottomSeparator = bottomSeparator;
    this.secondaryButton = secondaryButton;
    this.errorText = errorText;
    this.overlayFrame = overlayFrame;
    this.emptyText = emptyText;
    this.bottomBarrier = bottomBarrier;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the SwipeRefreshLayout type, so callers can use refresh methods without casting.
    return rootView;
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root rather than the parent; when
    // attachToParent is true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      // By this point the inflater has already derived the root's layout parameters from parent,
      // so addView keeps them.
      parent.addView(root);
    }
    // bind checks the new tree, so a layout change that drops a required ID shows up at inflation
    // time as a NullPointerException.
    return bind(root);
  }

  /**
   * Accepts a root from any source, as long as it is a SwipeRefreshLayout that contains every
   * required ID below it.
   */
  @NonNull
  public static ScreenContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // findChildViewById returns null when rootView is not a ViewGroup, so a leaf view fails at
      // this first ID.
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.animation_view;
      // The target type comes from the variable, so an animation_view that is not a
      // LottieAnimationView throws ClassCastException here instead of the missing-view exception.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.content_barrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detail_group;
      Group detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = R.id.footer_binding;
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // The included root is wrapped at once, before the remaining lookups, so any exception from
      // CardActionBinding.bind is raised here, ahead of checks for later missing IDs.
      CardActionBinding binding_footerBinding = CardActionBinding.bind(footerBinding);

      // card_view is resolved after the footer, so when both card_view and footer_binding are
      // absent, the message names footer_binding.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.icon_primary;
      ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
      if (iconPrimary == null) {
        break missingId;
      }

      id = R.id.icon_secondary;
      ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
      if (iconSecondary == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.action_button;
      // Typed as Button, so any Button subclass under action_button also passes.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Groups and Barriers are views in the tree too, so they are found by ID like any other
      // child.
      id = R.id.footer_group;
      Group footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = R.id.footer_icon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.separator_top;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = R.id.separator_middle;
      View separatorMiddle = ViewBindings.findChildViewById(rootView, id);
      if (separatorMiddle == null) {
        break missingId;
      }

      id = R.id.separator_bottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      // Worked case of the stop-at-first rule: if recycler_view and error_text are both missing,
      // id still holds R.id.recycler_view when the block exits, so only that name is reported.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.section_three;
      LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.section_icon;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = R.id.section_subtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.extra_group;
      Group extraGroup = ViewBindings.findChildViewById(rootView, id);
      if (extraGroup == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException here,
      // after every earlier ID has already been found.
      SwipeRefreshLayout secondaryRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // A second RecyclerView found separately from recycler_view; both are required.
      id = R.id.secondary_recycler_view;
      RecyclerView secondaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRecyclerView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.sub_caption_text;
      TextView subCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (subCaptionText == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.overlay_frame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // bottom_barrier is the last required ID; control reaches the constructor only after it is
      // found.
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and secondaryRefresh end up as
      // the same object.
      return new ScreenContentBinding((SwipeRefreshLayout) rootView, cardView, emptyView,
          headerLayout, titleText, animationView, avatarImage, dividerView, contentBarrier,
          contentLayout, detailGroup, binding_footerBinding, iconPrimary, iconSecondary, primaryText,
          secondaryText, actionButton, buttonRow, footerText, footerGroup, footerIcon, footerLabel,
          scrollView, bottomLayout, separatorTop, separatorMiddle, separatorBottom, recyclerView,
          sectionOne, sectionTwo, sectionThree, sectionTitle, sectionIcon, sectionSubtitle,
          actionRow, statusText, hintText, bottomDivider, closeIcon, extraGroup, secondaryRefresh,
          counterText, badgeIcon, secondaryRecyclerView, captionText, subCaptionText, bottomSeparator,
          secondaryButton, errorText, overlayFrame, emptyText, bottomBarrier);
    }
    // id still holds the ID whose lookup failed, because each assignment comes before its lookup
    // and nothing reassigns it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    // After one missing view is fixed, rerunning can reveal the next missing ID further down the
    // lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
