/*
 * Implements the header binding. The constructor maps the layout's four views, clears their tags
 * and schedules a first full bind. setData records a new Header and flags it dirty, and
 * executeBindings later reads the dirty bits once and rewrites the views. The flag word is shared
 * between callers of setData or invalidateAll and the binding pass, so every access to it is
 * synchronized on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.network2.Header;

/**
 * Binds a Header to R.layout.item_header. Bit 0x1 marks a new data value and 0x2 a full invalidation.
 * Any bit in 0x3 makes executeBindings rewrite all three views.
 */
public class SummaryBindingImpl extends SummaryBindingBase {
  /**
   * Null, so mapBindings maps no additional views by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, though the constructor's invalidateAll replaces it with 0x2 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;

  public SummaryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a four-slot array: slot 0 holds the ConstraintLayout root, 1 the divider,
    // 2 the label and 3 the container, as the next constructor reads them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private SummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (View) bindings[1]
        , (TextView) bindings[2]
        );
    // Removes the binding tags that mapBindings read to locate these views.
    this.container.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.divider.setTag(null);
    this.label.setTag(null);
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    // Marks everything dirty so the first executeBindings writes all three views even before
    // setData is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  public void setData(@Nullable Header data) {
    this.mData = data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property listeners before scheduling a rebind; the views are not touched until
    // executeBindings runs.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: this binding observes no fields (its local field count is 0), so there is no
    // field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a setData that arrives during this pass
    // sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Header data = mData;
    int containerVisibility = View.VISIBLE;
    String dataTitle = null;
    int dividerVisibility;

    // Example: a Header with showDivider true and showShadow false gives the divider VISIBLE, the
    // container GONE and the label its title; a null Header leaves both views GONE and sets the
    // label text to null.
    if ((dirtyFlags & 0x3L) != 0) {
        boolean dataShowDivider;
        boolean dataShowShadow;
        if (data != null) {
            // read data.showDivider
            dataShowDivider = data.getShowDivider();
            // read data.title
            dataTitle = data.getTitle();
            // read data.showShadow
            dataShowShadow = data.getShowShadow();
        }
        else {
            dataShowShadow = false;
            dataShowDivider = false;
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(dataShowDivider) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(dataShowShadow) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        dividerVisibility = ((dataShowDivider) ? (View.VISIBLE) : (View.GONE));
        if (!dataShowShadow) {
            containerVisibility = View.GONE;
        }
    }
    else {
        dividerVisibility = View.VISIBLE;
    }
    // When neither 0x1 nor 0x2 is set, no view is written, so a pass with nothing dirty changes
    // nothing.
    if ((dirtyFlags & 0x3L) != 0) {
        this.container.setVisibility(containerVisibility);
        this.divider.setVisibility(dividerVisibility);
        TextViewBindingAdapter.setText(this.label, dataTitle);
    }
  }
}
