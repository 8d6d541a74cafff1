/*
 * Binds a details layout whose root is a ConstraintLayout. It holds five header views, three rows
 * each made of a container, a label and a value, and a divider. inflate creates the hierarchy and
 * passes it to bind, which resolves all fifteen children before checking any of them. bind reports
 * the first missing view by resource name; otherwise it builds the instance through the private
 * constructor, so a constructed instance has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code layout_details.xml}.
 */
public final class DetailsBinding implements ViewBinding {
    /** Root container view. */
    @NonNull
    private final ConstraintLayout rootView;

    // ─── Header Views ────────────────────────────────
    public final TextView titleText;
    /**
     * These header fields, together with titleText, are non-null in any constructed instance,
     * because bind throws before construction on the first failed lookup.
     */
    public final ImageView icon;
    public final TextView valueText;
    public final TextView dateText;
    public final TextView statusText;

    // ─── Row Views ───────────────────────────────────
    /** First row container. */
    public final LinearLayout rowOne;
    /**
     * Each row's label and value are looked up by their own IDs from the root, not inside the row
     * container. bind therefore does not verify that they are actually nested in their row.
     */
    public final TextView rowOneLabel;
    public final TextView rowOneValue;

    /** Second row container. */
    public final LinearLayout rowTwo;
    public final TextView rowTwoLabel;
    public final TextView rowTwoValue;

    public final View divider;

    /** Third row container. */
    public final LinearLayout rowThree;
    public final TextView rowThreeLabel;
    public final TextView rowThreeValue;

    /**
     * Private. bind passes arguments by position, and most of them are TextView, so reordering
     * these parameters without matching bind would compile and silently swap views.
     */
    private DetailsBinding(
            @NonNull ConstraintLayout rootView,
            TextView titleText,
            ImageView icon,
            TextView valueText,
            TextView dateText,
            TextView statusText,
            LinearLayout rowOne,
            TextView rowOneLabel,
            TextView rowOneValue,
            LinearLayout rowTwo,
            TextView rowTwoLabel,
            TextView rowTwoValue,
            View divider,
            LinearLayout rowThree,
            TextView rowThreeLabel,
            TextView rowThreeValue
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.valueText = valueText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.rowOne = rowOne;
        this.rowOneLabel = rowOneLabel;
        this.rowOneValue = rowOneValue;
        this.rowTwo = rowTwo;
        this.rowTwoLabel = rowTwoLabel;
        this.rowTwoValue = rowTwoValue;
        this.divider = divider;
        this.rowThree = rowThree;
        this.rowThreeLabel = rowThreeLabel;
        this.rowThreeValue = rowThreeValue;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Not attached during inflation, so the returned view is the ConstraintLayout root. A true
        // attachToParent adds it afterwards and needs a non-null parent.
        View view = inflater.inflate(R.layout.layout_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DetailsBinding bind(@NonNull View view) {
        // ── Header views ─────────────────────────────
        TextView titleText = ViewBindings.findChildViewById(view, R.id.details_title);
        ImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
        TextView valueText = ViewBindings.findChildViewById(view, R.id.value_text);
        TextView dateText = ViewBindings.findChildViewById(view, R.id.date_text);
        TextView statusText = ViewBindings.findChildViewById(view, R.id.status_text);

        // ── Row views, label and value, including divider ──
        LinearLayout rowOne = ViewBindings.findChildViewById(view, R.id.row_one);
        TextView rowOneLabel = ViewBindings.findChildViewById(view, R.id.row_one_label);
        TextView rowOneValue = ViewBindings.findChildViewById(view, R.id.row_one_value);

        LinearLayout rowTwo = ViewBindings.findChildViewById(view, R.id.row_two);
        TextView rowTwoLabel = ViewBindings.findChildViewById(view, R.id.row_two_label);
        TextView rowTwoValue = ViewBindings.findChildViewById(view, R.id.row_two_value);
        // divider is looked up between the second and third rows and is checked at the same
        // position in the chain below.
        View divider = ViewBindings.findChildViewById(view, R.id.divider);
        LinearLayout rowThree = ViewBindings.findChildViewById(view, R.id.row_three);
        TextView rowThreeLabel = ViewBindings.findChildViewById(view, R.id.row_three_label);
        TextView rowThreeValue = ViewBindings.findChildViewById(view, R.id.row_three_value);

        // ── Report the first missing view ─────────────
        int missingId = 0;
        // Zero marks "no missing view", since resource IDs are never 0. The chain keeps only the
        // first null in declaration order, starting with the details_title ID used for titleText.
        // If both dateText and rowTwoValue are missing, the message names date_text.
        if (titleText == null) missingId = R.id.details_title;
        else if (icon == null) missingId = R.id.icon;
        else if (valueText == null) missingId = R.id.value_text;
        else if (dateText == null) missingId = R.id.date_text;
        else if (statusText == null) missingId = R.id.status_text;
        else if (rowOne == null) missingId = R.id.row_one;
        else if (rowOneLabel == null) missingId = R.id.row_one_label;
        else if (rowOneValue == null) missingId = R.id.row_one_value;
        else if (rowTwo == null) missingId = R.id.row_two;
        else if (rowTwoLabel == null) missingId = R.id.row_two_label;
        else if (rowTwoValue == null) missingId = R.id.row_two_value;
        else if (divider == null) missingId = R.id.divider;
        else if (rowThree == null) missingId = R.id.row_three;
        else if (rowThreeLabel == null) missingId = R.id.row_three_label;
        else if (rowThreeValue == null) missingId = R.id.row_three_value;

        if (missingId != 0) {
            // Looking up the resource name makes the message show the XML id, such as
            // row_three_value, instead of a raw integer.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            + view.getResources().getResourceName(missingId)
            );
        }

        // The root must be a ConstraintLayout. Another root type throws ClassCastException here,
        // after every child lookup has passed.
        return new DetailsBinding(
                (ConstraintLayout) view,
                titleText,
                icon,
                valueText,
                dateText,
                statusText,
                rowOne,
                rowOneLabel,
                rowOneValue,
                rowTwo,
                rowTwoLabel,
                rowTwoValue,
                divider,
                rowThree,
                rowThreeLabel,
                rowThreeValue
        );
    }
}
