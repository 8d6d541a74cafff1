/*
 * Declares the data-binding base for a report layout: the view references a subclass supplies, the
 * DeviceDetails model it binds, and static factories that inflate the layout. Subclasses implement
 * setModel and the binding logic. Both inflate overloads end in ViewDataBinding.inflateInternal
 * and return the created binding typed as this class, so callers work with these fields without
 * knowing the concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.network2.DeviceDetails;

public abstract class ReportBinding extends ViewDataBinding {
    /**
     * Model currently bound, written by subclass setModel implementations and read when views are
     * refreshed; it may be null, and a subclass must then fall back to defaults.
     */
    protected DeviceDetails model;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final FrameLayout chartFrame;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final TextView linkText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final LinearLayout summaryLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView statusText;

    /**
     * A subclass passes the views it found in the inflated layout in exactly this parameter order;
     * several adjacent parameters share the TextView type, so a swapped argument compiles but
     * binds the wrong view. _localFieldCount goes to ViewDataBinding to size its tracking of
     * observed fields.
     */
    protected ReportBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount,
            @NonNull LinearLayout summaryLayout, @NonNull ImageView logoImage,
            @NonNull FrameLayout chartFrame, @NonNull TextView titleText,
            @NonNull TextView dateText, @NonNull TextView authorText, @NonNull TextView statusText,
            @NonNull TextView scoreText, @NonNull TextView detailText,
            @NonNull FrameLayout footerFrame, @NonNull TextView noteText,
            @NonNull TextView linkText, @NonNull TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryLayout = summaryLayout;
        this.logoImage = logoImage;
        this.chartFrame = chartFrame;
        this.titleText = titleText;
        this.dateText = dateText;
        this.authorText = authorText;
        this.statusText = statusText;
        this.scoreText = scoreText;
        this.detailText = detailText;
        this.footerFrame = footerFrame;
        this.noteText = noteText;
        this.linkText = linkText;
        this.actionText = actionText;
    }

    /**
     * Left abstract so each concrete binding decides how a model change marks its views dirty and
     * when they are refreshed.
     */
    public abstract void setModel(@Nullable DeviceDetails model);

    @NonNull
    public static ReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent(), so callers need not supply one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates the layout for this id, attaches it to parent when
        // attachToParent is true, and creates the binding through the data-binding runtime using
        // component; the cast needs that binding to extend ReportBinding.
        return (ReportBinding) ViewDataBinding.inflateInternal(inflater, 2131558627, parent, attachToParent, component);
    }
}
