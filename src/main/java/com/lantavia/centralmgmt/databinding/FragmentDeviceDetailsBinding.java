/*
 * Holds references to the many views of the fragment_device_details layout, grouped around a
 * refresh container and scroll view: a header with an animation and avatar, titled sections, a
 * status card with an action button, a footer, two lists and a reports card. inflate builds the
 * view tree and passes its root to bind, which looks up every id beneath that root, wraps the
 * footer include in DeviceDetailsFooterBinding, and hands all results to the private constructor
 * in one fixed order. None of the lookups is checked, so every field other than the root is null
 * when the layout lacks its id.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class FragmentDeviceDetailsBinding implements ViewBinding {
    /**
     * Typed FrameLayout because bind casts the root to it; binding a view of another type throws
     * ClassCastException after all lookups have run.
     */
    private final android.widget.FrameLayout rootView;
    /**
     * Looked up by R.id.secondary_refresh under the root; like every field here it may be null, so
     * check before use.
     */
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout secondaryRefresh;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final android.widget.LinearLayout headerLayout;
    /**
     * A LottieAnimationView from the Lottie library; the lookup result is cast to the declared
     * type at its assignment in bind, so a different view type under R.id.animation_view throws
     * ClassCastException there.
     */
    public final com.airbnb.lottie.LottieAnimationView animationView;
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView boxCardSubtitle;
    /**
     * Declared as plain View, so any view type under R.id.box_card_divider_left is accepted
     * without a cast failure; separatorBottom is held the same way.
     */
    public final android.view.View boxCardDividerLeft;
    public final android.widget.ImageView closeIcon;
    public final android.widget.ImageView badgeIcon;
    public final android.widget.TextView counterText;
    /**
     * sectionOne and sectionThree are LinearLayouts found by their own ids; this class binds no
     * other section container.
     */
    public final android.widget.LinearLayout sectionOne;
    public final android.widget.TextView sectionTitle;
    public final android.widget.TextView sectionSubtitle;
    public final android.widget.LinearLayout sectionThree;
    public final android.widget.ImageView deviceOwnerIc;
    public final android.view.View separatorBottom;
    public final android.widget.LinearLayout statusCard;
    /**
     * R.id.status_text and R.id.footer_text are also looked up by other layouts; since the search
     * starts from this root, only this layout's views are returned.
     */
    public final android.widget.TextView statusText;
    public final android.widget.Button actionButton;
    public final android.widget.LinearLayout buttonRow;
    /**
     * Null when R.id.footer_group is absent; otherwise the found view is wrapped by
     * DeviceDetailsFooterBinding.bind.
     */
    public final DeviceDetailsFooterBinding footerGroup;
    /**
     * Looked up from this root rather than through footerGroup; the search covers all descendants,
     * so a view inside the included footer is found here too.
     */
    public final android.widget.ImageView footerIcon;
    public final android.widget.TextView footerLabel;
    public final android.widget.TextView footerText;
    public final android.widget.LinearLayout actionRow;
    /**
     * Two separate lists are held, recyclerView and remoteActionsList, each found by its own id; a
     * RecyclerView shows no items until it has both a layout manager and an adapter.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout deviceRemoteActionsGroup;
    public final androidx.recyclerview.widget.RecyclerView remoteActionsList;
    public final android.widget.LinearLayout detailGroup;
    /**
     * The four deviceDetailsReports fields and reportsCardCta are separate lookups, passed to the
     * constructor in this declaration order.
     */
    public final android.widget.ImageView deviceDetailsReportsIcon;
    public final android.widget.TextView deviceDetailsReportsTitle;
    public final android.widget.TextView deviceDetailsReportsText;
    public final android.widget.ImageView deviceDetailsReportsArrow;
    public final androidx.cardview.widget.CardView cardView;
    /**
     * emptyText and errorText are separate TextViews, each found by its own id; nothing in this
     * class ties their visibility to the lists.
     */
    public final android.widget.TextView emptyText;
    public final android.widget.TextView errorText;
    public final android.widget.TextView reportsCardCta;

    /**
     * Takes 39 views in declaration order; many neighbouring parameters share a type, so a
     * reordered argument in bind still compiles but assigns the wrong view.
     */
    private FragmentDeviceDetailsBinding(android.widget.FrameLayout rootView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout secondaryRefresh, androidx.core.widget.NestedScrollView scrollView, android.widget.LinearLayout headerLayout, com.airbnb.lottie.LottieAnimationView animationView, android.widget.ImageView avatarImage, android.widget.TextView titleText, android.widget.TextView boxCardSubtitle, android.view.View boxCardDividerLeft, android.widget.ImageView closeIcon, android.widget.ImageView badgeIcon, android.widget.TextView counterText, android.widget.LinearLayout sectionOne, android.widget.TextView sectionTitle, android.widget.TextView sectionSubtitle, android.widget.LinearLayout sectionThree, android.widget.ImageView deviceOwnerIc, android.view.View separatorBottom, android.widget.LinearLayout statusCard, android.widget.TextView statusText, android.widget.Button actionButton, android.widget.LinearLayout buttonRow, DeviceDetailsFooterBinding footerGroup, android.widget.ImageView footerIcon, android.widget.TextView footerLabel, android.widget.TextView footerText, android.widget.LinearLayout actionRow, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout deviceRemoteActionsGroup, androidx.recyclerview.widget.RecyclerView remoteActionsList, android.widget.LinearLayout detailGroup, android.widget.ImageView deviceDetailsReportsIcon, android.widget.TextView deviceDetailsReportsTitle, android.widget.TextView deviceDetailsReportsText, android.widget.ImageView deviceDetailsReportsArrow, androidx.cardview.widget.CardView cardView, android.widget.TextView emptyText, android.widget.TextView errorText, android.widget.TextView reportsCardCta) {
        this.rootView = rootView;
        this.secondaryRefresh = secondaryRefresh;
        this.scrollView = scrollView;
        this.headerLayout = headerLayout;
        this.animationView = animationView;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.boxCardSubtitle = boxCardSubtitle;
        this.boxCardDividerLeft = boxCardDividerLeft;
        this.closeIcon = closeIcon;
        this.badgeIcon = badgeIcon;
        this.counterText = counterText;
        this.sectionOne = sectionOne;
        this.sectionTitle = sectionTitle;
        this.sectionSubtitle = sectionSubtitle;
        this.sectionThree = sectionThree;
        this.deviceOwnerIc = deviceOwnerIc;
        this.separatorBottom = separatorBottom;
        this.statusCard = statusCard;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.buttonRow = buttonRow;
        this.footerGroup = footerGroup;
        this.footerIcon = footerIcon;
        this.footerLabel = footerLabel;
        this.footerText = footerText;
        this.actionRow = actionRow;
        this.recyclerView = recyclerView;
        this.deviceRemoteActionsGroup = deviceRemoteActionsGroup;
        this.remoteActionsList = remoteActionsList;
        this.detailGroup = detailGroup;
        this.deviceDetailsReportsIcon = deviceDetailsReportsIcon;
        this.deviceDetailsReportsTitle = deviceDetailsReportsTitle;
        this.deviceDetailsReportsText = deviceDetailsReportsText;
        this.deviceDetailsReportsArrow = deviceDetailsReportsArrow;
        this.cardView = cardView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.reportsCardCta = reportsCardCta;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentDeviceDetailsBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static FragmentDeviceDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's own root, which bind then casts;
        // the parent, if given, supplies layout params, and attachToParent true with a null parent
        // fails with NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_device_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDeviceDetailsBinding bind(View rootView) {
        // Lookups run in field order; each returns null instead of throwing when its id is absent,
        // and ClassCastException arises only if a found view does not match the declared type.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout secondaryRefresh = ViewBindings.findChildViewById(rootView, R.id.secondary_refresh);
        androidx.core.widget.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
        android.widget.LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
        com.airbnb.lottie.LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animation_view);
        android.widget.ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
        android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        android.widget.TextView boxCardSubtitle = ViewBindings.findChildViewById(rootView, R.id.box_card_subtitle);
        android.view.View boxCardDividerLeft = ViewBindings.findChildViewById(rootView, R.id.box_card_divider_left);
        android.widget.ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.close_icon);
        android.widget.ImageView badgeIcon = ViewBindings.findChildViewById(rootView, R.id.badge_icon);
        android.widget.TextView counterText = ViewBindings.findChildViewById(rootView, R.id.counter_text);
        android.widget.LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, R.id.section_one);
        android.widget.TextView sectionTitle = ViewBindings.findChildViewById(rootView, R.id.section_title);
        android.widget.TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, R.id.section_subtitle);
        android.widget.LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, R.id.section_three);
        android.widget.ImageView deviceOwnerIc = ViewBindings.findChildViewById(rootView, R.id.device_owner_ic);
        android.view.View separatorBottom = ViewBindings.findChildViewById(rootView, R.id.separator_bottom);
        android.widget.LinearLayout statusCard = ViewBindings.findChildViewById(rootView, R.id.status_card);
        android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
        android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
        android.widget.LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, R.id.button_row);
        // The include is looked up first, and DeviceDetailsFooterBinding.bind is called only on a
        // found view, so a missing footer yields a null field.
        View footerGroupView = ViewBindings.findChildViewById(rootView, R.id.footer_group);
        DeviceDetailsFooterBinding footerGroup = footerGroupView == null ? null : DeviceDetailsFooterBinding.bind(footerGroupView);
        android.widget.ImageView footerIcon = ViewBindings.findChildViewById(rootView, R.id.footer_icon);
        android.widget.TextView footerLabel = ViewBindings.findChildViewById(rootView, R.id.footer_label);
        android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
        android.widget.LinearLayout actionRow = ViewBindings.findChildViewById(rootView, R.id.action_row);
        androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        android.widget.LinearLayout deviceRemoteActionsGroup = ViewBindings.findChildViewById(rootView, R.id.device_remote_actions_group);
        androidx.recyclerview.widget.RecyclerView remoteActionsList = ViewBindings.findChildViewById(rootView, R.id.remote_actions_list);
        android.widget.LinearLayout detailGroup = ViewBindings.findChildViewById(rootView, R.id.detail_group);
        android.widget.ImageView deviceDetailsReportsIcon = ViewBindings.findChildViewById(rootView, R.id.device_details_reports_icon);
        android.widget.TextView deviceDetailsReportsTitle = ViewBindings.findChildViewById(rootView, R.id.device_details_reports_title);
        android.widget.TextView deviceDetailsReportsText = ViewBindings.findChildViewById(rootView, R.id.device_details_reports_text);
        android.widget.ImageView deviceDetailsReportsArrow = ViewBindings.findChildViewById(rootView, R.id.device_details_reports_arrow);
        androidx.cardview.widget.CardView cardView = ViewBindings.findChildViewById(rootView, R.id.card_view);
        android.widget.TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
        android.widget.TextView errorText = ViewBindings.findChildViewById(rootView, R.id.error_text);
        android.widget.TextView reportsCardCta = ViewBindings.findChildViewById(rootView, R.id.reports_card_cta);
        // The cast to FrameLayout happens here, after every lookup, so a wrong root type fails
        // only at this point.
        return new FragmentDeviceDetailsBinding((android.widget.FrameLayout) rootView, secondaryRefresh, scrollView, headerLayout, animationView, avatarImage, titleText, boxCardSubtitle, boxCardDividerLeft, closeIcon, badgeIcon, counterText, sectionOne, sectionTitle, sectionSubtitle, sectionThree, deviceOwnerIc, separatorBottom, statusCard, statusText, actionButton, buttonRow, footerGroup, footerIcon, footerLabel, footerText, actionRow, recyclerView, deviceRemoteActionsGroup, remoteActionsList, detailGroup, deviceDetailsReportsIcon, deviceDetailsReportsTitle, deviceDetailsReportsText, deviceDetailsReportsArrow, cardView, emptyText, errorText, reportsCardCta);
    }
}
