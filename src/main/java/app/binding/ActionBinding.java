/*
 * Binds the views of the action layout into one object of typed, final references. inflate builds
 * the layout from R.layout.action and passes the new root to bind, which can also be called
 * directly on a tree that already exists. bind looks up five required children by id in a fixed
 * order. It stops at the first one it cannot find and throws with that id's resource name;
 * otherwise it hands them to the private constructor together with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.R;

public final class ActionBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value of getRoot; bind casts the view it was given to
     * ConstraintLayout, so a root of any other class fails there with ClassCastException.
     */
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final Button buttonPrimary;

    @NonNull public final Button buttonSecondary;

    @NonNull public final LottieAnimationView animationView;

    @NonNull public final TextView titleText;

    @NonNull public final TextView messageText;

    private ActionBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button buttonPrimary,
            @NonNull Button buttonSecondary, @NonNull LottieAnimationView animationView,
            @NonNull TextView titleText, @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.animationView = animationView;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while refusing to attach lets the inflater build layout parameters suited
        // to parent, and it returns the inflated root itself; with attaching on, inflate would
        // return parent instead and bind would cast the wrong view.
        View root = inflater.inflate(R.layout.action, parent, false);
        // When attachToParent is true, parent must not be null, or addView is called on null and
        // throws before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break out of this block means a lookup returned null, and id then holds the failing
        // id; e.g. if title_text is missing, the three earlier lookups succeed, the fourth breaks,
        // and message_text is never tried.
        missingId: {
            id = R.id.button_primary;
            Button buttonPrimary = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrimary == null) {
                break missingId;
            }

            id = R.id.button_secondary;
            Button buttonSecondary = ViewBindings.findChildViewById(rootView, id);
            if (buttonSecondary == null) {
                break missingId;
            }

            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root cast happens here, after
            // them, so a missing child is reported before a wrong root class.
            return new ActionBinding((ConstraintLayout) rootView, buttonPrimary, buttonSecondary,
                    animationView, titleText, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
