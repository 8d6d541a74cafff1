/*
 * Binds a card-row layout whose root is a LinearLayout, giving typed references to five labels,
 * three icons, a checkbox, a button, two guidelines and two inner containers, plus title and
 * subtitle texts. inflate creates the tree and calls bind. bind looks up sixteen children by id in
 * a fixed order and uses the root itself as rowContainer. If any lookup misses, bind throws a
 * NullPointerException naming the first missing resource; otherwise it returns a binding whose
 * fields never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final AppCompatImageView iconThird;

    @NonNull
    public final AppCompatTextView labelFive;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelTwo;

    /**
     * The guidelines are bound as required views, so removing either from the layout makes bind
     * throw even though they draw nothing themselves.
     */
    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * rowLayout is a ConstraintLayout found below the root by id, unlike rowContainer, which is
     * the root.
     */
    @NonNull
    public final ConstraintLayout rowLayout;

    /**
     * Refers to the root LinearLayout itself, not to a separate child.
     */
    @NonNull
    public final LinearLayout rowContainer;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Called only from bind after every lookup succeeds; root and rowContainer receive the same
     * object, and the remaining arguments are matched to fields by name despite the different
     * order.
     */
    private CardRowBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView labelOne,
                           @NonNull AppCompatImageView iconFirst,
                           @NonNull AppCompatImageView iconSecond,
                           @NonNull AppCompatImageView iconThird,
                           @NonNull AppCompatTextView labelTwo, @NonNull CheckBox checkBox,
                           @NonNull LinearLayout rowContainer, @NonNull Guideline guidelineEnd,
                           @NonNull Guideline guidelineStart,
                           @NonNull AppCompatTextView labelThree,
                           @NonNull AppCompatTextView labelFour,
                           @NonNull AppCompatButton actionButton,
                           @NonNull AppCompatTextView labelFive,
                           @NonNull AppCompatTextView subtitleText,
                           @NonNull AppCompatTextView titleText,
                           @NonNull ConstraintLayout rowLayout,
                           @NonNull FrameLayout frameLayout) {
        this.root = root;
        this.actionButton = actionButton;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.labelFive = labelFive;
        this.labelFour = labelFour;
        this.labelOne = labelOne;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.rowLayout = rowLayout;
        this.rowContainer = rowContainer;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardRowBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets a supplied parent set the layout parameters,
        // while attachment happens only through the explicit addView when the caller asks for it.
        View root = inflater.inflate(2131558535, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CardRowBinding bind(@NonNull View rootView) {
        // each lookup records its id so a missing view can be reported by name
        int id;
        // A failed lookup breaks out here, skipping the constructor so that the code below can
        // report the id that was current at that moment.
        missingId: {
            id = 2131361915;
            // Lookups stop at the first miss, so when several views are absent only the earliest
            // one is reported; if labelOne and frameLayout are both missing, the message names
            // labelOne's resource.
            AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131361928;
            AppCompatImageView iconFirst = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = 2131361988;
            AppCompatImageView iconSecond = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = 2131361990;
            AppCompatImageView iconThird = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = 2131362062;
            AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131362165;
            // The cast needs a CheckBox; a view of another type with this id raises
            // ClassCastException rather than the missing-view error.
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // No lookup is needed because findChildViewById searches only below rootView; this
            // cast cannot produce the missing-view error, and a non-LinearLayout root throws
            // ClassCastException here.
            LinearLayout rowContainer = (LinearLayout) rootView;

            id = 2131362661;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = 2131362662;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = 2131362682;
            AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131363423;
            AppCompatTextView labelFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = 2131363733;
            // actionButton is cast to AppCompatButton, so a plain Button with this id fails the
            // cast.
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131363736;
            AppCompatTextView labelFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = 2131363740;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363803;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363989;
            ConstraintLayout rowLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }

            id = 2131364039;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; rootView reaches the constructor
            // twice, cast as the root and again through the rowContainer alias.
            return new CardRowBinding((LinearLayout) rootView, labelOne, iconFirst, iconSecond,
                    iconThird, labelTwo, checkBox, rowContainer, guidelineEnd, guidelineStart,
                    labelThree, labelFour, actionButton, labelFive, subtitleText, titleText,
                    rowLayout, frameLayout);
        }
        // getResourceName converts the failing id into its full resource name for the message, and
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
