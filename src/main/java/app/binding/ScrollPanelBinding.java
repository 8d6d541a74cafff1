/*
 * Binds a scrollable panel layout whose root is a ScrollView and exposes sixteen child views as
 * public fields. inflate builds the hierarchy and passes its root to bind. bind looks up every
 * child, picks the first missing one in a fixed order and throws with its resource name; otherwise
 * it hands all references to the private constructor. Several fields are filled from IDs whose
 * names differ from the field names, so the ID list in bind, not the field names, decides which
 * XML views are required.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code layout_scroll_panel.xml}.
 */
public final class ScrollPanelBinding implements ViewBinding {
    /** Root scrollable container. */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field is assigned once by the constructor, which bind calls only after
     * confirming that no lookup returned null.
     */
    public final AppCompatImageView headerImage;
    public final AppCompatImageView avatarImage;
    public final AppCompatTextView nameText;

    public final FrameLayout bannerContainer;

    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;

    public final AppCompatButton actionButton;

    public final AppCompatImageView iconFour;
    public final AppCompatImageView iconFive;

    /** Info row container. */
    public final LinearLayout infoRow;

    /** Info labels. */
    public final AppCompatTextView infoLabelOne;
    public final AppCompatTextView infoLabelTwo;
    public final AppCompatTextView infoLabelThree;
    public final AppCompatTextView infoLabelFour;
    public final AppCompatTextView infoLabelFive;

    /**
     * Private, so bind is the only caller. The argument order must match the order in bind's
     * return statement: many parameters share a type, so a swap would still compile and would
     * silently mix up views.
     */
    private ScrollPanelBinding(
            @NonNull ScrollView rootView,
            AppCompatImageView headerImage,
            AppCompatImageView avatarImage,
            AppCompatTextView nameText,
            FrameLayout bannerContainer,
            AppCompatImageView iconOne,
            AppCompatImageView iconTwo,
            AppCompatImageView iconThree,
            AppCompatButton actionButton,
            AppCompatImageView iconFour,
            AppCompatImageView iconFive,
            LinearLayout infoRow,
            AppCompatTextView infoLabelOne,
            AppCompatTextView infoLabelTwo,
            AppCompatTextView infoLabelThree,
            AppCompatTextView infoLabelFour,
            AppCompatTextView infoLabelFive
    ) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.bannerContainer = bannerContainer;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.actionButton = actionButton;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.infoRow = infoRow;
        this.infoLabelOne = infoLabelOne;
        this.infoLabelTwo = infoLabelTwo;
        this.infoLabelThree = infoLabelThree;
        this.infoLabelFour = infoLabelFour;
        this.infoLabelFive = infoLabelFive;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the returned view is the ScrollView itself. The parent only
        // supplies layout parameters, and a true attachToParent needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.layout_scroll_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollPanelBinding bind(@NonNull View rootView) {
        AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, R.id.header_image);
        AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
        AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text);

        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.banner_container);
        AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, R.id.icon_one);
        AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, R.id.icon_two);
        AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, R.id.icon_three);
        // actionButton is found under the plain button ID. This is the same R.id constant that
        // ActionBarBinding uses, since IDs in one R class are shared across layouts.
        AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, R.id.button);

        AppCompatImageView iconFour = ViewBindings.findChildViewById(rootView, R.id.icon_four);
        AppCompatImageView iconFive = ViewBindings.findChildViewById(rootView, R.id.icon_five);
        LinearLayout infoRow = ViewBindings.findChildViewById(rootView, R.id.info_row);

        // infoLabelOne and infoLabelFive are found under title_text and subtitle_text, while the
        // middle three labels use info_label_ IDs. A layout that gives the first or last label an
        // info_label_ ID will fail the check below.
        AppCompatTextView infoLabelOne = ViewBindings.findChildViewById(rootView, R.id.title_text);
        AppCompatTextView infoLabelTwo = ViewBindings.findChildViewById(rootView, R.id.info_label_two);
        AppCompatTextView infoLabelThree = ViewBindings.findChildViewById(rootView, R.id.info_label_three);
        AppCompatTextView infoLabelFour = ViewBindings.findChildViewById(rootView, R.id.info_label_four);
        AppCompatTextView infoLabelFive = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);

        // ── Report the first missing view ───────────
        int missingId = 0;
        // Zero stands for "no missing view", since resource IDs are never 0. The chain records
        // only the first null in field order, so with both iconTwo and infoRow absent the message
        // names icon_two.
        if (headerImage == null) missingId = R.id.header_image;
        else if (avatarImage == null) missingId = R.id.avatar_image;
        else if (nameText == null) missingId = R.id.name_text;
        else if (bannerContainer == null) missingId = R.id.banner_container;
        else if (iconOne == null) missingId = R.id.icon_one;
        else if (iconTwo == null) missingId = R.id.icon_two;
        else if (iconThree == null) missingId = R.id.icon_three;
        else if (actionButton == null) missingId = R.id.button;
        else if (iconFour == null) missingId = R.id.icon_four;
        else if (iconFive == null) missingId = R.id.icon_five;
        else if (infoRow == null) missingId = R.id.info_row;
        else if (infoLabelOne == null) missingId = R.id.title_text;
        else if (infoLabelTwo == null) missingId = R.id.info_label_two;
        else if (infoLabelThree == null) missingId = R.id.info_label_three;
        else if (infoLabelFour == null) missingId = R.id.info_label_four;
        else if (infoLabelFive == null) missingId = R.id.subtitle_text;

        if (missingId != 0) {
            // The name is resolved through the root's Resources, so the message shows the
            // package:id/name form of the missing entry.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + rootView.getResources().getResourceName(missingId)
            );
        }

        // The ScrollView cast is the last check. A root of another type fails with
        // ClassCastException only after all sixteen children have resolved.
        return new ScrollPanelBinding(
                (ScrollView) rootView,
                headerImage,
                avatarImage,
                nameText,
                bannerContainer,
                iconOne,
                iconTwo,
                iconThree,
                actionButton,
                iconFour,
                iconFive,
                infoRow,
                infoLabelOne,
                infoLabelTwo,
                infoLabelThree,
                infoLabelFour,
                infoLabelFive
        );
    }
}
