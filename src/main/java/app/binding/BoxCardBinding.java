/*
 * Holds typed references to the views of one card layout, including two custom view types: an
 * animated image and a chart. inflate builds the view tree and delegates to bind. bind resolves
 * eleven children by id in a fixed sequence and only then constructs the binding. A missing child
 * ends the sequence at the first absent id and raises a NullPointerException carrying that id's
 * resource name. After a successful bind the public final fields never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavia.centralmgmt.data.views.BoxAnimationImageView;
import com.lantavia.centralmgmt.data.views.BoxChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BoxCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final BoxAnimationImageView animationImage;

    @NonNull
    public final BoxChartView chartView;

    @NonNull
    public final LinearLayout rowFirst;

    @NonNull
    public final LinearLayout rowSecond;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueSeven;

    @NonNull
    public final TextView valueSix;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueTwo;

    /**
     * Called only from bind once all eleven lookups succeed; the parameter order differs from the
     * field order, and each argument is assigned to the field with the same name.
     */
    private BoxCardBinding(@NonNull ConstraintLayout root,
                           @NonNull BoxAnimationImageView animationImage,
                           @NonNull TextView valueOne, @NonNull BoxChartView chartView,
                           @NonNull TextView valueTwo, @NonNull TextView valueThree,
                           @NonNull LinearLayout rowFirst, @NonNull TextView valueFour,
                           @NonNull TextView valueFive, @NonNull LinearLayout rowSecond,
                           @NonNull TextView valueSix, @NonNull TextView valueSeven) {
        this.root = root;
        this.animationImage = animationImage;
        this.chartView = chartView;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.valueFive = valueFive;
        this.valueFour = valueFour;
        this.valueOne = valueOne;
        this.valueSeven = valueSeven;
        this.valueSix = valueSix;
        this.valueThree = valueThree;
        this.valueTwo = valueTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BoxCardBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a supplied parent set the layout
        // parameters; when the caller asks for attachment, addView performs it before bind runs.
        View root = inflater.inflate(2131558439, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static BoxCardBinding bind(@NonNull View rootView) {
        // each lookup records its id so a missing view can be reported by name
        int id;
        // Breaking out of this block skips the constructor and falls through to the error path,
        // where id still holds the lookup that failed.
        missingId: {
            id = 2131361893;
            // Lookups stop at the first miss, so when several views are absent only the earliest
            // in this sequence is reported; for example, if both valueOne and valueSeven are
            // missing, the message names valueOne's resource.
            BoxAnimationImageView animationImage = (BoxAnimationImageView) ViewBindings.findChildViewById(rootView, id);
            if (animationImage == null) {
                break missingId;
            }

            id = 2131361894;
            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = 2131361895;
            // A view with this id that is not a BoxChartView raises ClassCastException here rather
            // than the missing-view error.
            BoxChartView chartView = (BoxChartView) ViewBindings.findChildViewById(rootView, id);
            if (chartView == null) {
                break missingId;
            }

            id = 2131361896;
            TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = 2131361897;
            TextView valueThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueThree == null) {
                break missingId;
            }

            id = 2131361898;
            // This is a container found among the descendants like any leaf view, so removing it
            // from the layout makes bind throw even if its children remain.
            LinearLayout rowFirst = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowFirst == null) {
                break missingId;
            }

            id = 2131361899;
            TextView valueFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueFour == null) {
                break missingId;
            }

            id = 2131361900;
            TextView valueFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueFive == null) {
                break missingId;
            }

            id = 2131361901;
            LinearLayout rowSecond = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowSecond == null) {
                break missingId;
            }

            id = 2131361902;
            TextView valueSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueSix == null) {
                break missingId;
            }

            id = 2131362101;
            TextView valueSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueSeven == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the arguments follow the
            // constructor's parameter order, not the field order.
            return new BoxCardBinding((ConstraintLayout) rootView, animationImage, valueOne,
                    chartView, valueTwo, valueThree, rowFirst, valueFour, valueFive, rowSecond,
                    valueSix, valueSeven);
        }
        // getResourceName converts the failing numeric id into its full resource name for the
        // exception message, and throws Resources.NotFoundException if the id is not known to
        // these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
