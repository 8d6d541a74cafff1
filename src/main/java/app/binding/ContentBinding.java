/*
 * Binds the views of the content layout, whose root is a NestedScrollView, into one object of
 * typed, final references. inflate builds the layout from R.layout.content and passes the new root
 * to bind; bind can also be called directly on a tree that already exists. bind looks each
 * required child up by id from the root in a fixed order, stops at the first one it cannot find
 * and throws with that id's resource name. Otherwise it hands every found view plus the root to
 * the private constructor. After construction the object only exposes what it captured and
 * performs no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.R;

/**
 * Every reference is final and set once in the constructor. If other code later removes or
 * replaces a child in the layout, the matching field still points to the old view instance.
 */
public final class ContentBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value of getRoot; bind obtains it by casting the view it was
     * given, not by an id lookup.
     */
    @NonNull private final NestedScrollView scrollRoot;

    /**
     * Adding a view here means adding a field, a constructor parameter, an assignment, a lookup in
     * bind and an argument at the constructor call; the public fields follow the same order as the
     * lookups, apart from scrollContent, which has no lookup.
     */
    @NonNull public final SwitchCompat switchOption;

    @NonNull public final View viewSeparator;

    /**
     * Group is a ConstraintLayout helper with no drawing of its own; its visibility is applied to
     * the views whose ids it references, so changing it through this reference also changes those
     * views in the layout.
     */
    @NonNull public final Group groupFirst;

    @NonNull public final TextView titleLabel;

    @NonNull public final View viewDivider;

    @NonNull public final Group groupSecond;

    @NonNull public final View viewSpacer;

    @NonNull public final Group groupThird;

    @NonNull public final View viewOverlay;

    @NonNull public final TextView captionText;

    @NonNull public final View viewBackground;

    @NonNull public final View viewHighlight;

    @NonNull public final View viewBorder;

    @NonNull public final TextView infoText;

    @NonNull public final Group groupFourth;

    @NonNull public final View viewMarker;

    @NonNull public final Group groupFifth;

    @NonNull public final View viewIndicator;

    @NonNull public final Group groupSixth;

    /**
     * Plain EditText, unlike inputEdit below, which is typed as the Material TextInputEditText.
     */
    @NonNull public final EditText inputFirst;

    @NonNull public final TextView textHint;

    @NonNull public final TextView textLabel;

    @NonNull public final EditText inputSecond;

    @NonNull public final TextView textValue;

    @NonNull public final TextView textDetail;

    @NonNull public final TextView textSummary;

    @NonNull public final TextView textNote;

    /**
     * One of three ConstraintLayout containers held besides the root, along with containerExtra
     * and containerFooter; they are bound as ordinary children, and no lookup in bind is made
     * relative to them.
     */
    @NonNull public final ConstraintLayout containerLayout;

    @NonNull public final ImageView iconPrimary;

    @NonNull public final TextView textTitle;

    @NonNull public final View viewSection;

    @NonNull public final TextView textSubtitle;

    @NonNull public final LinearLayout layoutRow;

    @NonNull public final ImageView iconSecondary;

    @NonNull public final TextView textAction;

    @NonNull public final TextView textStatus;

    @NonNull public final TextView textTime;

    @NonNull public final TextView textDate;

    @NonNull public final TextView textCount;

    /**
     * Material text field container; the editor field inputEdit is typed separately as
     * TextInputEditText.
     */
    @NonNull public final TextInputLayout inputLayout;

    @NonNull public final TextInputEditText inputEdit;

    @NonNull public final TextView textError;

    @NonNull public final TextView textAlternate;

    @NonNull public final TextView textPrefix;

    @NonNull public final TextView textSuffix;

    /**
     * Only the RecyclerView itself is bound; no adapter or layout manager is attached here, so the
     * caller must set them before items can be shown.
     */
    @NonNull public final RecyclerView listItems;

    @NonNull public final ProgressBar progressIndicator;

    @NonNull public final FrameLayout frameContainer;

    @NonNull public final TextView textFooter;

    @NonNull public final TextView textHeader;

    @NonNull public final TextView textBadge;

    /**
     * Not looked up by id: the constructor call in bind passes the root view for this parameter
     * too, so scrollContent and getRoot() refer to the same NestedScrollView instance.
     */
    @NonNull public final NestedScrollView scrollContent;

    @NonNull public final TextView textEmpty;

    @NonNull public final Group groupExtra;

    @NonNull public final TextView textExtra;

    @NonNull public final View viewExtra;

    @NonNull public final SwitchCompat switchExtra;

    @NonNull public final TextView textExtraLabel;

    @NonNull public final TextView textExtraValue;

    @NonNull public final View viewExtraBar;

    @NonNull public final TextView textExtraTop;

    @NonNull public final TextView textExtraBottom;

    @NonNull public final ConstraintLayout containerExtra;

    @NonNull public final TextView textExtraStart;

    @NonNull public final ImageView iconExtra;

    @NonNull public final TextView textExtraEnd;

    @NonNull public final TextView textExtraMid;

    @NonNull public final TextView textExtraTail;

    @NonNull public final ConstraintLayout containerFooter;

    @NonNull public final TextView textFooterLeft;

    @NonNull public final ImageView iconFooter;

    @NonNull public final TextView textFooterRight;

    /**
     * Last view looked up in bind, so a missing button_add_port is only reported once every
     * earlier lookup has succeeded.
     */
    @NonNull public final Button buttonAddPort;

    private ContentBinding(@NonNull NestedScrollView scrollRoot,
            @NonNull SwitchCompat switchOption, @NonNull View viewSeparator,
            @NonNull Group groupFirst, @NonNull TextView titleLabel,
            @NonNull View viewDivider, @NonNull Group groupSecond, @NonNull View viewSpacer,
            @NonNull Group groupThird, @NonNull View viewOverlay,
            @NonNull TextView captionText, @NonNull View viewBackground,
            @NonNull View viewHighlight, @NonNull View viewBorder, @NonNull TextView infoText,
            @NonNull Group groupFourth, @NonNull View viewMarker, @NonNull Group groupFifth,
            @NonNull View viewIndicator, @NonNull Group groupSixth, @NonNull EditText inputFirst,
            @NonNull TextView textHint, @NonNull TextView textLabel,
            @NonNull EditText inputSecond, @NonNull TextView textValue,
            @NonNull TextView textDetail, @NonNull TextView textSummary,
            @NonNull TextView textNote, @NonNull ConstraintLayout containerLayout,
            @NonNull ImageView iconPrimary, @NonNull TextView textTitle,
            @NonNull View viewSection, @NonNull TextView textSubtitle,
            @NonNull LinearLayout layoutRow, @NonNull ImageView iconSecondary,
            @NonNull TextView textAction, @NonNull TextView textStatus,
            @NonNull TextView textTime, @NonNull TextView textDate, @NonNull TextView textCount,
            @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText inputEdit,
            @NonNull TextView textError, @NonNull TextView textAlternate,
            @NonNull TextView textPrefix, @NonNull TextView textSuffix,
            @NonNull RecyclerView listItems, @NonNull ProgressBar progressIndicator,
            @NonNull FrameLayout frameContainer, @NonNull TextView textFooter,
            @NonNull TextView textHeader, @NonNull TextView textBadge,
            @NonNull NestedScrollView scrollContent, @NonNull TextView textEmpty,
            @NonNull Group groupExtra, @NonNull TextView textExtra, @NonNull View viewExtra,
            @NonNull SwitchCompat switchExtra, @NonNull TextView textExtraLabel,
            @NonNull TextView textExtraValue, @NonNull View viewExtraBar,
            @NonNull TextView textExtraTop, @NonNull TextView textExtraBottom,
            @NonNull ConstraintLayout containerExtra, @NonNull TextView textExtraStart,
            @NonNull ImageView iconExtra, @NonNull TextView textExtraEnd,
            @NonNull TextView textExtraMid, @NonNull TextView textExtraTail,
            @NonNull ConstraintLayout containerFooter, @NonNull TextView textFooterLeft,
            @NonNull ImageView iconFooter, @NonNull TextView textFooterRight, @NonNull Button buttonAddPort) {
        this.scrollRoot = scrollRoot;
        this.switchOption = switchOption;
        this.viewSeparator = viewSeparator;
        this.groupFirst = groupFirst;
        this.titleLabel = titleLabel;
        this.viewDivider = viewDivider;
        this.groupSecond = groupSecond;
        this.viewSpacer = viewSpacer;
        this.groupThird = groupThird;
        this.viewOverlay = viewOverlay;
        this.captionText = captionText;
        this.viewBackground = viewBackground;
        this.viewHighlight = viewHighlight;
        this.viewBorder = viewBorder;
        this.infoText = infoText;
        this.groupFourth = groupFourth;
        this.viewMarker = viewMarker;
        this.groupFifth = groupFifth;
        this.viewIndicator = viewIndicator;
        this.groupSixth = groupSixth;
        this.inputFirst = inputFirst;
        this.textHint = textHint;
        this.textLabel = textLabel;
        this.inputSecond = inputSecond;
        this.textValue = textValue;
        this.textDetail = textDetail;
        this.textSummary = textSummary;
        this.textNote = textNote;
        this.containerLayout = containerLayout;
        this.iconPrimary = iconPrimary;
        this.textTitle = textTitle;
        this.viewSection = viewSection;
        this.textSubtitle = textSubtitle;
        this.layoutRow = layoutRow;
        this.iconSecondary = iconSecondary;
        this.textAction = textAction;
        this.textStatus = textStatus;
        this.textTime = textTime;
        this.textDate = textDate;
        this.textCount = textCount;
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.textError = textError;
        this.textAlternate = textAlternate;
        this.textPrefix = textPrefix;
        this.textSuffix = textSuffix;
        this.listItems = listItems;
        this.progressIndicator = progressIndicator;
        this.frameContainer = frameContainer;
        this.textFooter = textFooter;
        this.textHeader = textHeader;
        this.textBadge = textBadge;
        // When built by bind, this receives the same view as scrollRoot.
        this.scrollContent = scrollContent;
        this.textEmpty = textEmpty;
        this.groupExtra = groupExtra;
        this.textExtra = textExtra;
        this.viewExtra = viewExtra;
        this.switchExtra = switchExtra;
        this.textExtraLabel = textExtraLabel;
        this.textExtraValue = textExtraValue;
        this.viewExtraBar = viewExtraBar;
        this.textExtraTop = textExtraTop;
        this.textExtraBottom = textExtraBottom;
        this.containerExtra = containerExtra;
        this.textExtraStart = textExtraStart;
        this.iconExtra = iconExtra;
        this.textExtraEnd = textExtraEnd;
        this.textExtraMid = textExtraMid;
        this.textExtraTail = textExtraTail;
        this.containerFooter = containerFooter;
        this.textFooterLeft = textFooterLeft;
        this.iconFooter = iconFooter;
        this.textFooterRight = textFooterRight;
        this.buttonAddPort = buttonAddPort;
    }

    /**
     * Returns the root captured in bind without any lookup, so repeated calls give the same
     * instance; the narrower NestedScrollView return type is allowed by covariant overriding of
     * the ViewBinding method.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return scrollRoot;
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attaching is refused, so the inflater can build layout
        // parameters suited to parent without adding the view. It then returns the inflated root
        // itself; had true been passed, inflate would return parent instead, and bind would cast
        // the wrong view.
        View root = inflater.inflate(R.layout.content, parent, false);
        // parent may be null only when attachToParent is false; with true and a null parent,
        // addView is called on null and throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing or mistyped child in R.layout.content surfaces here as the exception from
        // bind, so inflate never returns a partly bound object.
        return bind(root);
    }

    /**
     * Works on any view whose descendants carry the expected ids, not only on trees built by
     * inflate, for example a view inflated elsewhere; the root itself must be a NestedScrollView.
     */
    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks out past the return,
        // with id still holding the id that failed. Because lookups run in order, the first
        // missing view wins; e.g. if both view_divider and text_note are absent, the break happens
        // at view_divider and text_note is never tried.
        missingId: {
            // findChildViewById is generic, so its result is cast to the declared type at this
            // assignment; a view with this id but of another class raises ClassCastException here
            // rather than taking the break.
            id = R.id.switch_option;
            SwitchCompat switchOption = ViewBindings.findChildViewById(rootView, id);
            if (switchOption == null) {
                break missingId;
            }

            // When an id occurs more than once under the root, whichever match the search reaches
            // first is bound and the others are ignored.
            id = R.id.view_separator;
            View viewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparator == null) {
                break missingId;
            }

            // Group ids are found like any other child because a Group is itself a View placed in
            // the tree under the root.
            id = R.id.group_first;
            Group groupFirst = ViewBindings.findChildViewById(rootView, id);
            if (groupFirst == null) {
                break missingId;
            }

            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.group_second;
            Group groupSecond = ViewBindings.findChildViewById(rootView, id);
            if (groupSecond == null) {
                break missingId;
            }

            id = R.id.view_spacer;
            View viewSpacer = ViewBindings.findChildViewById(rootView, id);
            if (viewSpacer == null) {
                break missingId;
            }

            id = R.id.group_third;
            Group groupThird = ViewBindings.findChildViewById(rootView, id);
            if (groupThird == null) {
                break missingId;
            }

            id = R.id.view_overlay;
            View viewOverlay = ViewBindings.findChildViewById(rootView, id);
            if (viewOverlay == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.view_background;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) {
                break missingId;
            }

            id = R.id.view_highlight;
            View viewHighlight = ViewBindings.findChildViewById(rootView, id);
            if (viewHighlight == null) {
                break missingId;
            }

            id = R.id.view_border;
            View viewBorder = ViewBindings.findChildViewById(rootView, id);
            if (viewBorder == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.group_fourth;
            Group groupFourth = ViewBindings.findChildViewById(rootView, id);
            if (groupFourth == null) {
                break missingId;
            }

            id = R.id.view_marker;
            View viewMarker = ViewBindings.findChildViewById(rootView, id);
            if (viewMarker == null) {
                break missingId;
            }

            id = R.id.group_fifth;
            Group groupFifth = ViewBindings.findChildViewById(rootView, id);
            if (groupFifth == null) {
                break missingId;
            }

            id = R.id.view_indicator;
            View viewIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewIndicator == null) {
                break missingId;
            }

            id = R.id.group_sixth;
            Group groupSixth = ViewBindings.findChildViewById(rootView, id);
            if (groupSixth == null) {
                break missingId;
            }

            // Assigned to an EditText variable, so a plain TextView carrying input_first fails the
            // cast here; the reverse, an EditText held in a TextView variable, passes since
            // EditText extends TextView.
            id = R.id.input_first;
            EditText inputFirst = ViewBindings.findChildViewById(rootView, id);
            if (inputFirst == null) {
                break missingId;
            }

            id = R.id.text_hint;
            TextView textHint = ViewBindings.findChildViewById(rootView, id);
            if (textHint == null) {
                break missingId;
            }

            id = R.id.text_label;
            TextView textLabel = ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            id = R.id.input_second;
            EditText inputSecond = ViewBindings.findChildViewById(rootView, id);
            if (inputSecond == null) {
                break missingId;
            }

            id = R.id.text_value;
            TextView textValue = ViewBindings.findChildViewById(rootView, id);
            if (textValue == null) {
                break missingId;
            }

            id = R.id.text_detail;
            TextView textDetail = ViewBindings.findChildViewById(rootView, id);
            if (textDetail == null) {
                break missingId;
            }

            id = R.id.text_summary;
            TextView textSummary = ViewBindings.findChildViewById(rootView, id);
            if (textSummary == null) {
                break missingId;
            }

            id = R.id.text_note;
            TextView textNote = ViewBindings.findChildViewById(rootView, id);
            if (textNote == null) {
                break missingId;
            }

            // Lookups always start from rootView, so views nested inside this container are still
            // searched from the root; nothing in bind is looked up relative to containerLayout.
            id = R.id.container_layout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.icon_primary;
            ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
            if (iconPrimary == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.view_section;
            View viewSection = ViewBindings.findChildViewById(rootView, id);
            if (viewSection == null) {
                break missingId;
            }

            id = R.id.text_subtitle;
            TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubtitle == null) {
                break missingId;
            }

            // Held as LinearLayout, so changing this view to another ViewGroup class in the layout
            // makes the cast here fail.
            id = R.id.layout_row;
            LinearLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutRow == null) {
                break missingId;
            }

            id = R.id.icon_secondary;
            ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
            if (iconSecondary == null) {
                break missingId;
            }

            id = R.id.text_action;
            TextView textAction = ViewBindings.findChildViewById(rootView, id);
            if (textAction == null) {
                break missingId;
            }

            id = R.id.text_status;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = R.id.text_time;
            TextView textTime = ViewBindings.findChildViewById(rootView, id);
            if (textTime == null) {
                break missingId;
            }

            id = R.id.text_date;
            TextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            id = R.id.text_count;
            TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            // This field and the next are typed with Material Components classes, so the layout
            // must use those classes for these ids; a platform EditText with input_edit fails the
            // cast in the next lookup.
            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.input_edit;
            TextInputEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.text_error;
            TextView textError = ViewBindings.findChildViewById(rootView, id);
            if (textError == null) {
                break missingId;
            }

            id = R.id.text_alternate;
            TextView textAlternate = ViewBindings.findChildViewById(rootView, id);
            if (textAlternate == null) {
                break missingId;
            }

            id = R.id.text_prefix;
            TextView textPrefix = ViewBindings.findChildViewById(rootView, id);
            if (textPrefix == null) {
                break missingId;
            }

            id = R.id.text_suffix;
            TextView textSuffix = ViewBindings.findChildViewById(rootView, id);
            if (textSuffix == null) {
                break missingId;
            }

            // Looked up like any other child; the item views it later shows are never held by this
            // binding.
            id = R.id.list_items;
            RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
            if (listItems == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.frame_container;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.text_footer;
            TextView textFooter = ViewBindings.findChildViewById(rootView, id);
            if (textFooter == null) {
                break missingId;
            }

            id = R.id.text_header;
            TextView textHeader = ViewBindings.findChildViewById(rootView, id);
            if (textHeader == null) {
                break missingId;
            }

            id = R.id.text_badge;
            TextView textBadge = ViewBindings.findChildViewById(rootView, id);
            if (textBadge == null) {
                break missingId;
            }

            // The root is cast only here, after the lookups above have succeeded. A layout whose
            // root is not a NestedScrollView therefore still reports any earlier missing id first,
            // and otherwise fails at this line with ClassCastException instead of the missing-view
            // exception.
            NestedScrollView scrollRoot = (NestedScrollView) rootView;
            // Lookups resume after the cast; if text_empty is missing, the block is left and the
            // already cast scrollRoot is simply dropped.
            id = R.id.text_empty;
            TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textEmpty == null) {
                break missingId;
            }

            id = R.id.group_extra;
            Group groupExtra = ViewBindings.findChildViewById(rootView, id);
            if (groupExtra == null) {
                break missingId;
            }

            id = R.id.text_extra;
            TextView textExtra = ViewBindings.findChildViewById(rootView, id);
            if (textExtra == null) {
                break missingId;
            }

            id = R.id.view_extra;
            View viewExtra = ViewBindings.findChildViewById(rootView, id);
            if (viewExtra == null) {
                break missingId;
            }

            // Second SwitchCompat of the layout; like switch_option it is the AppCompat class, so
            // a platform Switch carrying this id fails the cast.
            id = R.id.switch_extra;
            SwitchCompat switchExtra = ViewBindings.findChildViewById(rootView, id);
            if (switchExtra == null) {
                break missingId;
            }

            id = R.id.text_extra_label;
            TextView textExtraLabel = ViewBindings.findChildViewById(rootView, id);
            if (textExtraLabel == null) {
                break missingId;
            }

            id = R.id.text_extra_value;
            TextView textExtraValue = ViewBindings.findChildViewById(rootView, id);
            if (textExtraValue == null) {
                break missingId;
            }

            id = R.id.view_extra_bar;
            View viewExtraBar = ViewBindings.findChildViewById(rootView, id);
            if (viewExtraBar == null) {
                break missingId;
            }

            id = R.id.text_extra_top;
            TextView textExtraTop = ViewBindings.findChildViewById(rootView, id);
            if (textExtraTop == null) {
                break missingId;
            }

            id = R.id.text_extra_bottom;
            TextView textExtraBottom = ViewBindings.findChildViewById(rootView, id);
            if (textExtraBottom == null) {
                break missingId;
            }

            // Bound as ConstraintLayout; the lookups from text_extra_start through text_extra_tail
            // that follow still search from rootView, not from inside containerExtra.
            id = R.id.container_extra;
            ConstraintLayout containerExtra = ViewBindings.findChildViewById(rootView, id);
            if (containerExtra == null) {
                break missingId;
            }

            id = R.id.text_extra_start;
            TextView textExtraStart = ViewBindings.findChildViewById(rootView, id);
            if (textExtraStart == null) {
                break missingId;
            }

            id = R.id.icon_extra;
            ImageView iconExtra = ViewBindings.findChildViewById(rootView, id);
            if (iconExtra == null) {
                break missingId;
            }

            id = R.id.text_extra_end;
            TextView textExtraEnd = ViewBindings.findChildViewById(rootView, id);
            if (textExtraEnd == null) {
                break missingId;
            }

            id = R.id.text_extra_mid;
            TextView textExtraMid = ViewBindings.findChildViewById(rootView, id);
            if (textExtraMid == null) {
                break missingId;
            }

            id = R.id.text_extra_tail;
            TextView textExtraTail = ViewBindings.findChildViewById(rootView, id);
            if (textExtraTail == null) {
                break missingId;
            }

            // Same pattern as containerExtra: the footer views after it are found from the root,
            // so moving them out of this container does not break bind as long as they stay under
            // the root.
            id = R.id.container_footer;
            ConstraintLayout containerFooter = ViewBindings.findChildViewById(rootView, id);
            if (containerFooter == null) {
                break missingId;
            }

            id = R.id.text_footer_left;
            TextView textFooterLeft = ViewBindings.findChildViewById(rootView, id);
            if (textFooterLeft == null) {
                break missingId;
            }

            id = R.id.icon_footer;
            ImageView iconFooter = ViewBindings.findChildViewById(rootView, id);
            if (iconFooter == null) {
                break missingId;
            }

            id = R.id.text_footer_right;
            TextView textFooterRight = ViewBindings.findChildViewById(rootView, id);
            if (textFooterRight == null) {
                break missingId;
            }

            // Final lookup; reaching the return below means every id in the sequence was found
            // with the expected class.
            id = R.id.button_add_port;
            Button buttonAddPort = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddPort == null) {
                break missingId;
            }

            // scrollRoot is passed twice, for the root parameter and for scrollContent; arguments
            // are positional and many share a type, so a reordering here compiles but binds views
            // to the wrong fields.
            return new ContentBinding(scrollRoot, switchOption, viewSeparator, groupFirst,
                    titleLabel, viewDivider, groupSecond, viewSpacer, groupThird, viewOverlay,
                    captionText, viewBackground, viewHighlight, viewBorder, infoText, groupFourth,
                    viewMarker, groupFifth, viewIndicator, groupSixth, inputFirst, textHint,
                    textLabel, inputSecond, textValue, textDetail, textSummary, textNote,
                    containerLayout, iconPrimary, textTitle, viewSection, textSubtitle, layoutRow,
                    iconSecondary, textAction, textStatus, textTime, textDate, textCount,
                    inputLayout, inputEdit, textError, textAlternate, textPrefix, textSuffix,
                    listItems, progressIndicator, frameContainer, textFooter, textHeader, textBadge,
                    scrollRoot, textEmpty, groupExtra, textExtra, viewExtra, switchExtra,
                    textExtraLabel, textExtraValue, viewExtraBar, textExtraTop, textExtraBottom,
                    containerExtra, textExtraStart, iconExtra, textExtraEnd, textExtraMid, textExtraTail,
                    containerFooter, textFooterLeft, iconFooter, textFooterRight, buttonAddPort);
        }
        // Runs only after a break. getResourceName turns the numeric id back into its full
        // package:type/entry name, so the message names the view, e.g. ending in id/text_note; it
        // throws Resources.NotFoundException if the id is not in the resources of rootView.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type thrown for a missing view, so callers see an unchecked
        // exception from inflate or bind, and no partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
