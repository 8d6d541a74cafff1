/*
 * Maps a login form layout onto final, typed fields for its eighteen children and its
 * ConstraintLayout root. inflate builds the tree from a layout resource without attaching it, adds
 * the root to parent when asked, and passes that root to bind. bind looks up each child id in
 * field order through ViewBindings.findChildViewById, casts it to the declared widget class and
 * throws at the first absent view. It builds the instance only after every lookup passes, so a
 * returned binding holds a non-null view in every field, fixed at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the login form layout. Every field is required, so the layout and this class must
 * change together.
 */
public final class LoginFormBinding2 implements ViewBinding {
    /**
     * Held privately and returned by getRoot. It is the same view object bind received, narrowed
     * to ConstraintLayout.
     */
    private final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final Button submitButton;

    /**
     * emailInput and emailLayout come from two separate ids, so each is checked on its own and
     * neither is derived from the other. The same holds for passwordInput and passwordLayout.
     */
    public final EditText emailInput;

    public final TextView emailError;

    public final TextInputLayout emailLayout;

    /**
     * Must be a FrameLayout or a subclass of it, since bind casts the found view to that class.
     */
    public final FrameLayout progressContainer;

    public final TextView helperText;

    public final TextView statusText;

    /**
     * Typed as the Lottie animation view, so the layout element must be that class or extend it.
     */
    public final LottieAnimationView loadingAnimation;

    public final EditText passwordInput;

    public final TextView passwordError;

    public final TextInputLayout passwordLayout;

    public final TextView footerText;

    public final TextView captionText;

    public final TextView linkText;

    /**
     * Declared as ImageView, so an AppCompatImageView element in the layout still binds here.
     */
    public final ImageView logoImage;

    public final TextView noteText;

    public final TextView hintText;

    /**
     * Only bind calls this, and it passes views it has already checked for null, so every field of
     * a built instance is non-null. Many parameters share the TextView type, so reordered
     * arguments would still compile but put views in the wrong fields.
     */
    private LoginFormBinding2(
            ConstraintLayout rootLayout,
            TextView titleText,
            Button submitButton,
            EditText emailInput,
            TextView emailError,
            TextInputLayout emailLayout,
            FrameLayout progressContainer,
            TextView helperText,
            TextView statusText,
            LottieAnimationView loadingAnimation,
            EditText passwordInput,
            TextView passwordError,
            TextInputLayout passwordLayout,
            TextView footerText,
            TextView captionText,
            TextView linkText,
            ImageView logoImage,
            TextView noteText,
            TextView hintText
    ) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.emailError = emailError;
        this.emailLayout = emailLayout;
        this.progressContainer = progressContainer;
        this.helperText = helperText;
        this.statusText = statusText;
        this.loadingAnimation = loadingAnimation;
        this.passwordInput = passwordInput;
        this.passwordError = passwordError;
        this.passwordLayout = passwordLayout;
        this.footerText = footerText;
        this.captionText = captionText;
        this.linkText = linkText;
        this.logoImage = logoImage;
        this.noteText = noteText;
        this.hintText = hintText;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use
     * constraint-specific methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Builds the form from its layout resource and binds it. parent must be non-null when
     * attachToParent is true, since addView is called on it.
     */
    public static LoginFormBinding2 inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToRoot false, inflate returns the form's own root rather than parent, and
        // bind needs that root. parent is still passed so the root's layout_ attributes become
        // layout params that fit it.
        View root = inflater.inflate(
                2131558488,
                parent,
                false
        );

        // Attaching by hand after inflating keeps the returned view the form root in both cases.
        if (attachToParent) {
            // This runs before bind, so when bind throws, the root has already been added to
            // parent and stays there.
            parent.addView(root);
        }

        // bind searches the tree under root, so parent's other children play no part in the
        // lookups.
        return bind(root);
    }

    /**
     * Looks up eighteen required children. The first one absent from rootView's tree throws
     * NullPointerException with its resource name. One of another class throws ClassCastException
     * at its cast.
     */
    public static LoginFormBinding2 bind(View rootView) {
        // Reused for every lookup so the error message names the id that just failed.
        int id;

        // Each step follows one pattern: cast first, then the null check. A null result casts
        // without error and reaches the check, while a found view of the wrong class throws
        // ClassCastException before any id is named.
        id = 2131362331;
        TextView titleText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            // getResourceName runs only on this failure path and turns the int id into its
            // package:type/entry name for the message. If the id is absent from the resources, it
            // throws Resources.NotFoundException instead.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362332;
        // Button accepts subclasses, so a MaterialButton or AppCompatButton element binds here.
        Button submitButton =
                (Button) ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362333;
        // EditText accepts subclasses such as TextInputEditText.
        EditText emailInput =
                (EditText) ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362334;
        TextView emailError =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emailError == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362335;
        // TextInputLayout comes from the Material components library. The element must be that
        // class or extend it.
        TextInputLayout emailLayout =
                (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362336;
        // A view found under this id that is not a FrameLayout, for example a LinearLayout, throws
        // ClassCastException here even though a view with the id exists.
        FrameLayout progressContainer =
                (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (progressContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362337;
        TextView helperText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (helperText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362338;
        TextView statusText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362339;
        LottieAnimationView loadingAnimation =
                (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (loadingAnimation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362340;
        // Bound separately from passwordLayout at the next id, so a layout that drops either one
        // fails at that one's own lookup.
        EditText passwordInput =
                (EditText) ViewBindings.findChildViewById(rootView, id);
        if (passwordInput == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362341;
        TextView passwordError =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (passwordError == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362342;
        TextInputLayout passwordLayout =
                (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (passwordLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Button and EditText both extend TextView, so an element of either class under one of
        // these TextView ids binds without error.
        id = 2131362343;
        TextView footerText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362344;
        TextView captionText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362345;
        TextView linkText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (linkText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362346;
        ImageView logoImage =
                (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362347;
        TextView noteText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        if (noteText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362348;
        TextView hintText =
                (TextView) ViewBindings.findChildViewById(rootView, id);
        // If hintText is missing, the seventeen views already found are discarded with the
        // exception, since nothing is stored until the constructor runs.
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must be a ConstraintLayout. Any other root class throws ClassCastException
        // here, only after every child lookup has succeeded.
        return new LoginFormBinding2(
                (ConstraintLayout) rootView,
                titleText,
                submitButton,
                emailInput,
                emailError,
                emailLayout,
                progressContainer,
                helperText,
                statusText,
                loadingAnimation,
                passwordInput,
                passwordError,
                passwordLayout,
                footerText,
                captionText,
                linkText,
                logoImage,
                noteText,
                hintText
        );
    }

}
