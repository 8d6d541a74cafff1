/*
 * Wraps an empty-state layout made of a Lottie animation, a button and three lines of text.
 * inflate builds the layout, attaches it if asked and calls bind. bind resolves each view by ID in
 * order and throws a NullPointerException that names the resource of the first view it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding implements ViewBinding {
    /**
     * getRoot returns this field. It is the same view that was passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final LottieAnimationView loadingAnimation;

    public final Button retryButton;

    public final TextView titleText;

    public final TextView messageText;

    public final TextView detailText;

    private EmptyStateBinding(
            ConstraintLayout rootLayout,
            LottieAnimationView loadingAnimation,
            Button retryButton,
            TextView titleText,
            TextView messageText,
            TextView detailText
    ) {
        this.rootLayout = rootLayout;
        this.loadingAnimation = loadingAnimation;
        this.retryButton = retryButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.detailText = detailText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent may be null only when attachToParent is false.
     */
    public static EmptyStateBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(
                2131558562,
                parent,
                false
        );

        // Either way, bind receives the same root. If attachToParent is true and parent is null,
        // addView throws.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * The error path reads rootView's resources, so a missing view is reported by its resource
     * name rather than by the bare number.
     */
    public static EmptyStateBinding bind(View rootView) {
        int id;

        id = 2131361914;
        // The compiler does not check this cast. If the ID resolves to a view of another class,
        // ClassCastException is thrown before the null check runs.
        LottieAnimationView loadingAnimation =
                (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (loadingAnimation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362085;
        Button retryButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363926;
        TextView titleText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363935;
        TextView messageText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363936;
        TextView detailText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (detailText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This point is reached only when all five views exist, so every public field of the
        // result is non-null.
        return new EmptyStateBinding(
                (ConstraintLayout) rootView,
                loadingAnimation,
                retryButton,
                titleText,
                messageText,
                detailText
        );
    }

}
