package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RadioOptionsDataBindingImpl extends RadioOptionsBinding {

    // view ids mapped to their index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 is reserved for the root, so these six ids take indexes 1 to 6 and the bindings
        // array passed below has 7 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363880, 1);
        sViewsWithIds.put(2131363868, 2);
        sViewsWithIds.put(2131362995, 3);
        sViewsWithIds.put(2131362226, 4);
        sViewsWithIds.put(2131363829, 5);
        sViewsWithIds.put(2131363274, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RadioOptionsDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private RadioOptionsDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes do not follow field order: firstOption comes from slot 4 and
        // descriptionText from slot 1. The 0 local fields passed to super matches onFieldChange(), whose
        // switch has no cases and returns false for every id.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (android.widget.Button) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Sets the flag to 1 under the lock before calling requestRebind(). hasPendingBindings() then reports true until executeBindings() clears
     * the flag to 0.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        default :
            return false;
        }
    }

    /**
     * All bits are set when this initializer runs. The constructor's invalidateAll() then replaces the
     * value with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
