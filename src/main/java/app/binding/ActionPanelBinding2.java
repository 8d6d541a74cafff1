/*
 * Binds a dialog-style action panel layout to a ScanViewModel through the data binding runtime.
 * The constructors collect the inflated views into an array, keep them, and create four
 * PositionClickListener objects whose clicks return through handleClick with ids 1 to 4.
 * setViewModel and invalidateAll record pending work as bits in dirtyFlags and request a rebind.
 * executeBindings then takes those bits under the lock, reads the view model once, and pushes
 * text, icon, background colour and visibility to the views. Click ids 1 to 3 go to onActionClick
 * and id 4 to onDismissClick, each only while a view model is set.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.network2.ScanViewModel;
import listener.PositionClickListener;

public class ActionPanelBinding2 extends DialogBaseBinding implements PositionClickListener.ClickHandler {

    /**
     * Passed to mapBindings so that a view found by its id, rather than by a binding tag, lands at
     * a fixed slot in the array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // views that have an id but no binding expression
        sViewsWithIds = new SparseIntArray();
        // Slot 10 is the one the constructor hands to the superclass as its FrameLayout argument.
        sViewsWithIds.put(2131362798, 10);
    }
    /**
     * Views held only by this class; the private constructor takes each from a fixed slot of the
     * bindings array.
     */
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final LinearLayout linearContainer;
    @NonNull
    private final FrameLayout frameContainer;
    @NonNull
    private final Button primaryButton;
    @NonNull
    private final ImageButton imageButton;
    /**
     * Created once in the constructor. The number in each name is the id given to its
     * PositionClickListener, and handleClick switches on that id.
     */
    @Nullable
    private final View.OnClickListener listener3;
    @Nullable
    private final View.OnClickListener listener1;
    @Nullable
    private final View.OnClickListener listener4;
    @Nullable
    private final View.OnClickListener listener2;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the first executeBindings() pass. Bit 0x1
     * means the view model changed. Bit 0x2 means a full rebind.
     */
    private long dirtyFlags = -1L;

    /**
     * Gathers the views under root into an array and passes it to the private constructor.
     */
    public ActionPanelBinding2(@NonNull DataBindingComponent component, @NonNull View root) {
        // 11 slots cover bindings indices 0 to 10. The highest index is the id-only view
        // listed in sViewsWithIds.
        this(component, root, ViewDataBinding.mapBindings(component, root, 11, null, sViewsWithIds));
    }

    /**
     * Casts each slot to its expected view type, so a layout with a different view type at any of
     * these slots fails here with ClassCastException.
     */
    private ActionPanelBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks, which is why onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0
            , (Button) bindings[7], (TextView) bindings[5], (ImageView) bindings[2]
            , (FrameLayout) bindings[10], (TextView) bindings[4]);
// The tags were needed only by mapBindings to find the views; clearing them leaves each view's tag
// free.
this.button.setTag(null);
this.title.setTag(null);
this.icon.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.linearContainer = (LinearLayout) bindings[3];
        this.linearContainer.setTag(null);
        this.frameContainer = (FrameLayout) bindings[6];
        this.frameContainer.setTag(null);
        this.primaryButton = (Button) bindings[8];
        this.primaryButton.setTag(null);
        this.imageButton = (ImageButton) bindings[9];
        this.imageButton.setTag(null);
        this.label.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        this.listener3 = new PositionClickListener(this, 3);

        this.listener1 = new PositionClickListener(this, 1);

        this.listener4 = new PositionClickListener(this, 4);

        this.listener2 = new PositionClickListener(this, 2);
        // Must come after the listener assignments, because the 0x2 branch of executeBindings() attaches these
        // fields to the views.
        invalidateAll();
    }

/**
 * Changes no view directly; the new values reach the views on the next executeBindings pass.
 */
@Override
    public void setViewModel(@Nullable ScanViewModel viewModel) {

        // Assigned before the dirty bit is set, so a pass started because of the bit reads the new
        // model.
        this.viewModel = viewModel;
        // Bit 0x1 makes the next executeBindings() pass recompute every value taken from the view model. The
        // listeners are left as they are.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding about the change before the
        // rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        // Plain assignment rather than OR, so any pending bits are replaced; 0x2 already covers
        // every block that 0x1 could trigger.
        synchronized(this) {
            // Bit 0x2 triggers both the listener wiring and the view-model values in executeBindings().
            dirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    /**
     * Routes clicks by source id. Ids 1, 2 and 3 come from constraintRoot, button and
     * primaryButton, and all go to onActionClick with the root's context. Id 4 comes from
     * imageButton and goes to onDismissClick. A null view model or an unknown id drops the click.
     */
    @Override
    public final void handleClick(int sourceId , View view) {
        switch(sourceId) {
            case 1: {
                // viewModel is not null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onActionClick(this.getRoot().getContext(), view);
                }
                break;
            }
            case 2: {
                // viewModel is not null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onActionClick(this.getRoot().getContext(), view);
                }
                break;
            }
            case 3: {
                // viewModel is not null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onActionClick(this.getRoot().getContext(), view);
                }
                break;
            }
            case 4: {
                // viewModel is not null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ScanViewModel viewModel = this.viewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Dismiss clicks pass only the view, without a context.
                    viewModel.onDismissClick(view);
                }
                break;
            }
        }
    }

    /**
     * Applies pending changes. Example: flags 0x1 from setViewModel skip the listener block but
     * rerun the view-model block; flags 0x2 from invalidateAll run both.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setViewModel during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ScanViewModel viewModel = this.viewModel;
        // viewModel.getIcon(context)
        Drawable viewModelIcon = null;
        // context.getString(viewModel.getButtonTextRes())
        String viewModelButtonText = null;
        // viewModel.isDismissible() ? View.GONE : View.VISIBLE
        int viewModelDismissibleViewGONEViewVISIBLE = 0;
        // viewModel.getTitle(context)
        String viewModelTitle;
        // viewModel.getBackgroundColor(context)
        int viewModelBackgroundColor;
        // context.getString(viewModel.getMessageRes())
        String viewModelMessage;
        // viewModel.isDismissible() ? View.VISIBLE : View.GONE
        int viewModelDismissibleViewVISIBLEViewGONE;
        // viewModel.hasMessage() ? View.VISIBLE : View.GONE
        int viewModelHasMessageViewVISIBLEViewGONE;

        // Runs when either bit is set. With a null view model, title and icon stay null, colour is
        // 0, and both booleans are false.
        if ((dirtyFlags & 0x3L) != 0) {
            int viewModelMessageRes;
            int viewModelButtonTextRes;
            boolean viewModelDismissible;
            boolean viewModelHasMessage;
            if (viewModel != null) {
                viewModelIcon = viewModel.getIcon(this.getRoot().getContext());
                viewModelMessageRes = viewModel.getMessageRes();
                viewModelTitle = viewModel.getTitle(this.getRoot().getContext());
                viewModelBackgroundColor = viewModel.getBackgroundColor(this.getRoot().getContext());
                viewModelButtonTextRes = viewModel.getButtonTextRes();
                viewModelDismissible = viewModel.isDismissible();
                viewModelHasMessage = viewModel.hasMessage();
            } else {
                viewModelTitle = null;
                viewModelHasMessage = false;
                viewModelMessageRes = 0;
                viewModelBackgroundColor = 0;
                viewModelButtonTextRes = 0;
                viewModelDismissible = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelDismissible ? 0xa0L : 0x50L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelHasMessage ? 0x8L : 0x4L;
            }
            viewModelMessage = this.getRoot().getContext().getString(viewModelMessageRes);
            viewModelButtonText = this.getRoot().getContext().getString(viewModelButtonTextRes);
            // Example: isDismissible() returning true gives button GONE and both primaryButton and
            // imageButton VISIBLE; false flips all three.
            viewModelDismissibleViewVISIBLEViewGONE = viewModelDismissible ? View.VISIBLE : View.GONE;
            viewModelDismissibleViewGONEViewVISIBLE = viewModelDismissible ? View.GONE : View.VISIBLE;
            // hasMessage() drives both frameContainer and label, so the message area shows or
            // hides as one.
            viewModelHasMessageViewVISIBLEViewGONE = viewModelHasMessage ? View.VISIBLE : View.GONE;
        } else {
            viewModelIcon = null;
            viewModelMessage = null;
            viewModelTitle = null;
            viewModelHasMessageViewVISIBLEViewGONE = 0;
            viewModelBackgroundColor = 0;
            viewModelDismissibleViewVISIBLEViewGONE = 0;
        }
        // Listeners are attached only on a full rebind, because they never change after
        // construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(this.listener2);
            this.constraintRoot.setOnClickListener(this.listener1);
            this.primaryButton.setOnClickListener(this.listener3);
            this.imageButton.setOnClickListener(this.listener4);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, viewModelButtonText);
            this.button.setVisibility(viewModelDismissibleViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIcon);
            // The colour int is wrapped in a drawable before it is set as the background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.linearContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelBackgroundColor));
            this.frameContainer.setVisibility(viewModelHasMessageViewVISIBLEViewGONE);
            // Both button and primaryButton receive the same text; visibility decides which of
            // them is shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, viewModelButtonText);
            this.primaryButton.setVisibility(viewModelDismissibleViewVISIBLEViewGONE);
            this.imageButton.setVisibility(viewModelDismissibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelMessage);
            this.label.setVisibility(viewModelHasMessageViewVISIBLEViewGONE);
        }
    }

    /**
     * True from construction until the first pass, and again after each setViewModel or
     * invalidateAll until a pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields are registered, so there is never a field change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
