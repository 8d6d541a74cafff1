/*
 * Binds a DeviceDetails model to the report layout: it copies model values into texts, an icon, a
 * text color and three visibility settings, and routes two clicks back to the model. setModel and
 * invalidateAll record bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock and writes view properties from them. Click listeners
 * are attached only on a full rebind (bit 0x4), while a model change (bit 0x1) refreshes only the
 * values. Taps on the root layout and on the action button both call installProtection on the
 * current model when one is set.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.network2.DeviceDetails;

import listener.PositionClickListener;

public class ReportDetailBinding extends ReportBinding implements PositionClickListener.ClickHandler {
    /**
     * Maps view ids to slots 10 to 15 of the array that mapBindings fills. Slots 0 to 9 are not
     * listed here; those are the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewIdMap;

    /**
     * These three views are held privately because ReportBinding exposes no field for them; they
     * come from slots 9, 2 and 0 of the bindings array.
     */
    @NonNull
    private final Button actionButton;

    @NonNull
    private final ImageView imageView;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Both listeners are created once in the constructor and attached to their views on each full
     * rebind.
     */
    @NonNull
    private final View.OnClickListener clickListenerOne;
    @NonNull
    private final View.OnClickListener clickListenerTwo;
    // 0x1: model changed, 0x4: full rebind
    private long dirtyFlags;

    static {
        // Filled once when the class loads and shared by every instance; mapBindings reads it
        // during each construction.
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(2131362685, 10);
        sViewIdMap.put(2131363298, 11);
        sViewIdMap.put(2131362253, 12);
        sViewIdMap.put(2131362861, 13);
        sViewIdMap.put(2131363019, 14);
        sViewIdMap.put(2131364001, 15);
    }

    /**
     * mapBindings walks the view tree into a 16-element array indexed by slot, and the private
     * constructor unpacks that array.
     */
    public ReportDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view,
                mapBindings(bindingComponent, view, 16, null, sViewIdMap));
    }

    private ReportDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view,
                                @NonNull Object[] bindings) {
        // Slots go to ReportBinding in its parameter order; for example, slot 6 becomes titleText,
        // slot 13 becomes dateText, and slot 12 becomes summaryLayout.
        super(bindingComponent, view, 0, (LinearLayout) bindings[12], (ImageView) bindings[1],
                (FrameLayout) bindings[10], (TextView) bindings[6], (TextView) bindings[13],
                (TextView) bindings[7], (TextView) bindings[14], (TextView) bindings[3],
                (TextView) bindings[11], (FrameLayout) bindings[5], (TextView) bindings[4],
                (TextView) bindings[8], (TextView) bindings[15]);
        // Setting -1 turns on every bit, but invalidateAll at the end of this constructor replaces
        // the value with 0x4.
        this.dirtyFlags = -1;
        // The ten views from slots 0 to 9 have their tags cleared once mapping has used them; the
        // slots 10 to 15 views are left as they are.
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        this.authorText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.actionButton = (Button) bindings[9];
        this.actionButton.setTag(null);
        this.scoreText.setTag(null);
        this.footerFrame.setTag(null);
        this.noteText.setTag(null);
        this.linkText.setTag(null);
        // Associates this binding with the root view so the data-binding runtime can find it from
        // the view later.
        setRootTag(view);
        // Ids 1 and 2 are the sourceId values handleClick switches on; executeBindings attaches
        // listener 1 to rootLayout and listener 2 to actionButton.
        this.clickListenerOne = new PositionClickListener(this, 1);
        this.clickListenerTwo = new PositionClickListener(this, 2);
        // Called last, so the first binding pass sees bit 0x4 and attaches the listeners as well
        // as the values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the writers use, so a flag set on another thread is not missed.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending bits, but 0x4 alone passes both the 0x5 value check
            // and the 0x4 listener check in executeBindings, so every part is still refreshed.
            this.dirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings instead of running it during this call.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The constructor registers zero observed fields, so no field change ever needs a rebind
        // and this always reports false.
        return false;
    }

    @Override
    public void setModel(@Nullable DeviceDetails model) {
        // The model reference is stored outside the lock; only the dirty bit is set under it.
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Property-change callbacks receive property id 5 before the rebind is requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, @NonNull final View view) {
        // Both sources lead to the same call; a sourceId other than 1 or 2 does nothing.
        switch (sourceId) {
            case 2: {
                // Copying the model into a local means the null check and the call use the same
                // object even if setModel replaces it in between.
                final DeviceDetails model = this.model;
                if (model != null) {
                    model.installProtection();
                }
                break;
            }
            case 1: {
                final DeviceDetails model = this.model;
                if (model != null) {
                    model.installProtection();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags together means a setModel call that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelDescribeType = null;
        String modelDeviceName = null;
        String modelDisplayName = null;
        Drawable modelIconResAndroidGraphicsDrawableDrawable = null;
        boolean modelProtectionRequired = false;
        String modelVendor = null;
        int modelIconRes = 0;
        boolean modelRestricted = false;
        int modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE = 0;
        int modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE1 = 0;
        int modelRestrictedViewVISIBLEViewGONE = 0;
        int modelStatusColorAndroidContentContextGetContextInt = 0;
        SpannableString modelHighlightIpAndroidContentContextGetContext = null;
        boolean modelIsSupported = false;
        DeviceDetails model = this.model;

        // Example: after setModel alone the flags are 0x1; 0x1 & 0x5 is nonzero, so values
        // refresh, but 0x1 & 0x4 is zero, so the listeners are not reattached.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model every local keeps its default: null strings, false flags and
                // zero ints, which then clear the texts and hide the views below.
                if (model != null) {
                    // read model.highlightIp(getRoot().getContext())
                    modelHighlightIpAndroidContentContextGetContext = model.highlightIp(getRoot().getContext());
                    // read model.protectionRequired
                    modelProtectionRequired = model.getProtectionRequired();
                    // read model.deviceName
                    modelDeviceName = model.getDeviceName();
                    // read model.displayName
                    modelDisplayName = model.getDisplayName();
                    // read model.isSupported
                    modelIsSupported = model.isSupported();
                    // read model.iconRes
                    modelIconRes = model.getIconRes();
                    // read model.describeType(getRoot().getContext())
                    modelDescribeType = model.describeType(getRoot().getContext());
                    // read model.restricted
                    modelRestricted = model.getRestricted();
                    // read model.statusColor(getRoot().getContext())
                    modelStatusColorAndroidContentContextGetContextInt = model.statusColor(getRoot().getContext());
                    // read model.vendor
                    modelVendor = model.getVendor();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (modelProtectionRequired) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (modelIsSupported) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (modelRestricted) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }



            // With a null model all three flags are false, so footerFrame, actionButton and
            // imageView are all gone.
            modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE = ((modelProtectionRequired) ? (View.VISIBLE) : (View.GONE));
            // This value comes from isSupported and sets actionButton's visibility; the previous
            // value, from protectionRequired, sets footerFrame, and restricted sets imageView.
            modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE1 = ((modelIsSupported) ? (View.VISIBLE) : (View.GONE));
            // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), model.iconRes)
            modelIconResAndroidGraphicsDrawableDrawable = ((modelIconRes != 0) ? (androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), modelIconRes)) : (null));
            modelRestrictedViewVISIBLEViewGONE = ((modelRestricted) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, modelIconResAndroidGraphicsDrawableDrawable);
            // titleText receives the SpannableString from highlightIp, so any spans it carries
            // reach the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelHighlightIpAndroidContentContextGetContext);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, modelDisplayName);
            this.imageView.setVisibility(modelRestrictedViewVISIBLEViewGONE);
            this.actionButton.setVisibility(modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, modelDeviceName);
            this.footerFrame.setVisibility(modelVisibilityJavaLangObjectNullViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteText, modelDescribeType);
            // The int from statusColor is used directly as the text color; with a null model it
            // stays 0, which is a fully transparent color.
            this.noteText.setTextColor(modelStatusColorAndroidContentContextGetContextInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkText, modelVendor);
        }
        // Listeners are attached only on a full rebind, so a setModel call alone leaves the
        // existing ones in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListenerOne);
            this.actionButton.setOnClickListener(this.clickListenerTwo);
        }
    }
}
