/*
 * Concrete data binding for the skeleton layout, in which the root view is itself the animation
 * view. It has no variables and no expressions. Its only state is a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.SkeletonLoadingAnimation;

public class SkeletonItemBinding extends SkeletonBinding  {

    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because no view is located by id alone, so mapBindings relies only on binding tags.
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the first executeBindings() pass.
     */
    private long dirtyFlags = -1L;

    public SkeletonItemBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // One slot is enough because the root is the only view captured.
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, sViewsWithIds));
    }

    private SkeletonItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (SkeletonLoadingAnimation) bindings[0]);
this.skeletonAnimation.setTag(null);
        setRootTag(root);
// Sets the flag so that a first pass is scheduled after construction.
invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply. Clearing the flag makes hasPendingBindings() return false until
        // invalidateAll() runs again.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}
}
