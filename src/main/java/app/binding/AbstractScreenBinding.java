/*
 * Base class for a data-binding screen that shows an animation, a content layout, an action button
 * and three lines of text, all driven by an AnnouncementViewModel. A subclass passes the views in
 * through the constructor and decides how the view model is applied.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import announcement.AnnouncementViewModel;

public abstract class AbstractScreenBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final LinearLayout contentLayout;
    public final Button actionButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    /**
     * There is no setter for this field here, so it stays null until a subclass assigns it.
     */
    protected AnnouncementViewModel viewModel;

    protected AbstractScreenBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LottieAnimationView animationView,
            LinearLayout contentLayout,
            Button actionButton,
            TextView titleText,
            TextView subtitleText,
            TextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public abstract void setViewModel(AnnouncementViewModel viewModel);

}
