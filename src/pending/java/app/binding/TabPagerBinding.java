/*
 * Maps a paged tab layout onto final, typed fields: thirteen children found under a FrameLayout
 * root, plus that root exposed a second time. The one-argument inflate forwards to the
 * three-argument one with a null parent and no attaching. The three-argument one inflates without
 * attaching, adds the root to parent on request and then binds. bind resolves the thirteen ids in
 * order, throws at the first absent child, and passes rootView for both root fields.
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

import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the paged tab screen: two pagers, three tab labels, side panels and navigation
 * buttons, all required.
 */
public final class TabPagerBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts rootView to FrameLayout for this field.
     */
    private final FrameLayout rootLayout;

    /**
     * Plain View, so the header element may be any view class.
     */
    public final View headerView;

    /**
     * nextButton and skipButton share the Button type and come from different ids. bind fills them
     * near the start and at the very end of its lookups.
     */
    public final Button nextButton;

    public final ImageView coverImage;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    /**
     * Same object as rootLayout, not a separate child. No lookup exists for it, and a() returns
     * this same FrameLayout.
     */
    public final FrameLayout contentContainer;

    /**
     * The three tab labels are separate TextView lookups, and each one is required on its own.
     */
    public final TextView tabOneText;

    public final TextView tabTwoText;

    public final TextView tabThreeText;

    /**
     * mainPager and sidePager share the ViewPager type and are filled from adjacent lookups in
     * bind.
     */
    public final ViewPager mainPager;

    public final ViewPager sidePager;

    public final TextView counterText;

    public final TextView captionText;

    public final Button skipButton;

    /**
     * Only bind calls this. rootView arrives twice, as the first and seventh arguments, which is
     * how contentContainer ends up identical to rootLayout. Other same-typed parameters, such as
     * the two pagers, would compile if swapped and misplace views.
     */
    private TabPagerBinding(
            FrameLayout rootLayout,
            View headerView,
            Button nextButton,
            ImageView coverImage,
            LinearLayout leftPanel,
            LinearLayout rightPanel,
            FrameLayout contentContainer,
            TextView tabOneText,
            TextView tabTwoText,
            TextView tabThreeText,
            ViewPager mainPager,
            ViewPager sidePager,
            TextView counterText,
            TextView captionText,
            Button skipButton
    ) {
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.nextButton = nextButton;
        this.coverImage = coverImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.contentContainer = contentContainer;
        this.tabOneText = tabOneText;
        this.tabTwoText = tabTwoText;
        this.tabThreeText = tabThreeText;
        this.mainPager = mainPager;
        this.sidePager = sidePager;
        this.counterText = counterText;
        this.captionText = captionText;
        this.skipButton = skipButton;
    }

    /**
     * Narrows ViewBinding's return type to FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Convenience overload with no parent and no attaching. Without a parent, the root's layout_
     * attributes produce no layout params, so whoever adds this view supplies them.
     */
    public static TabPagerBinding inflate(LayoutInflater inflater) {
        // Passing false means the addView branch does not run, so the null parent is not
        // dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The one-argument overload always passes
     * false.
     */
    public static TabPagerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so the pager screen's own root is returned for bind, not parent.
        View root = inflater.inflate(
                2131558722,
                parent,
                false
        );

        if (attachToParent) {
            // Runs before bind, so a bind failure leaves the root already attached to parent.
            parent.addView(root);
        }

        // Both overloads end here, binding the inflated root.
        return bind(root);
    }

    /**
     * Thirteen required lookups. contentContainer is not among them because it reuses the root.
     * The first missing view throws NullPointerException with its resource name.
     */
    public static TabPagerBinding bind(View rootView) {
        // Reassigned before each lookup so that the failure message names the id just searched.
        int id;

        // headerView has no cast, so only a missing view can fail this step.
        id = 2131362121;
        View headerView =
                ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            // getResourceName resolves the id to its resource name only when a view is absent. An
            // id unknown to the resources throws Resources.NotFoundException instead.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362644;
        // Cast before null check. A null result passes the cast and reaches the message, while a
        // present non-Button view throws ClassCastException first.
        Button nextButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
        if (nextButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362977;
        ImageView coverImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363005;
        // leftPanel and rightPanel use adjacent ids and the same LinearLayout cast, so a panel
        // built as another layout class fails here.
        LinearLayout leftPanel =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftPanel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363006;
        LinearLayout rightPanel =
                (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (rightPanel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363779;
        // Each of these TextView casts also admits subclasses such as Button, since Button extends
        // TextView.
        TextView tabOneText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tabOneText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363780;
        TextView tabTwoText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tabTwoText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363781;
        TextView tabThreeText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tabThreeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Both pagers must be androidx ViewPager instances. Another pager class in the layout
        // fails these casts.
        id = 2131363782;
        ViewPager mainPager =
                (ViewPager) ViewBindings.findChildViewById(rootView, id);
        if (mainPager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363783;
        ViewPager sidePager =
                (ViewPager) ViewBindings.findChildViewById(rootView, id);
        if (sidePager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363784;
        // counterText follows the pagers in lookup order but is a plain TextView, and bind stores
        // no link between them.
        TextView counterText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (counterText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363918;
        TextView captionText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363938;
        // Final lookup. A failure here discards the twelve views already found, because the
        // instance is built only after all thirteen succeed.
        Button skipButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
        if (skipButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // 루트 뷰가 contentContainer 로도 쓰인다.
        return new TabPagerBinding(
                (FrameLayout) rootView,
                headerView,
                nextButton,
                coverImage,
                leftPanel,
                rightPanel,
                (FrameLayout) rootView,
                tabOneText,
                tabTwoText,
                tabThreeText,
                mainPager,
                sidePager,
                counterText,
                captionText,
                skipButton
        );
    }

}
