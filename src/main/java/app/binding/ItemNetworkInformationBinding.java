/*
 * Construction maps the row's tagged views and ID'd labels into an array, hands them to the base
 * class, clears the tags and schedules a first bind. Setting a state, or any observed LiveData
 * changing, sets the dirty flag and requests a rebind. executeBindings then clears the flag,
 * re-registers all sixteen LiveData from the current state and pushes their values into the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.network2.NetworkScanViewModel;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.ScanningCircleAnimation;

/**
 * Binds a NetworkScanViewModel to R.layout.item_network_information: text1 to text13 show its texts, the
 * container follows expanded, the scan animation follows loading and the root follows visible; the cancel
 * button folds or unfolds the advanced info. Slots 0 to 15 observe its LiveData.
 */
public class ItemNetworkInformationBinding extends ScanProgressBindingBase {
  /**
   * Maps the two label IDs to array slots 20 and 21, which mapBindings fills by ID rather than by
   * binding tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.network_info_label_1, 20);
    sViewsWithIds.put(R.id.network_info_label_2, 21);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first pass; after
   * that, only bit 0x1 is ever set.
   */
  private long mDirtyFlags = -1L;

  public ItemNetworkInformationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Index 0 is the root, 1 to 19 the bound views (tags binding_1 to binding_19), 20 and 21 the labels.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
  }

  private ItemNetworkInformationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 16 matches the LiveData slots registered in executeBindings, and the casts must follow
    // the base constructor's parameter order.
    super(bindingComponent, root, 16, (LinearLayout) bindings[15], (Button) bindings[16], (TextView) bindings[1], (TextView) bindings[2],
        (TextView) bindings[3], (TextView) bindings[4], (View) bindings[17], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[13],
        (ScanningCircleAnimation) bindings[18], (TextView) bindings[20], (TextView) bindings[21]);
    // Clears the binding tags on slots 0 to 19 once they have been read; the labels at 20 and 21
    // were found by ID and are left alone.
    for (int i = 0; i < 20; i++) {
      if (bindings[i] != null) {
        ((View) bindings[i]).setTag(null);
      }
    }
    setRootTag(root);
    // mState is read at click time, so the listener uses the state set most recently and does
    // nothing while it is null.
    this.cancelButton.setOnClickListener(v -> {
      NetworkScanViewModel state = mState;
      if (state != null) {
        state.toggleAdvancedInfo();
      }
    });
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setState(@Nullable NetworkScanViewModel state) {
    this.mState = state;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only fieldId 0 marks the binding dirty; any other field change is ignored and reports false.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before reading, so a change that arrives during this pass sets it
      // again and triggers another rebind.
      mDirtyFlags = 0;
    }
    NetworkScanViewModel state = mState;
    TextView[] texts = {text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13};
    // Order matters: entries 0 to 12 pair with text1 to text13 and must hold String or null, and
    // entries 13 to 15 hold the Booleans for container, animation and root.
    LiveData<?>[] data = state == null ? new LiveData<?>[16] : new LiveData<?>[] {state.getDeviceName(), state.getDeviceIp(),
        state.getDeviceType(), state.getDeviceOs(), state.getDeviceOsVersion(), state.getDeviceModel(), state.getVendor(), state.getOwner(),
        state.getLocation(), state.getApps(), state.getAnomalies(), state.getExtraMacs(), state.getProgress(), state.getExpanded(),
        state.getLoading(), state.getVisible()};
    Object[] values = new Object[16];
    for (int i = 0; i < 16; i++) {
      // A null entry unregisters slot i, so switching to a null state stops observing the old
      // LiveData.
      updateLiveDataRegistration(i, data[i]);
      values[i] = data[i] != null ? data[i].getValue() : null;
    }
    for (int i = 0; i < 13; i++) {
      TextViewBindingAdapter.setText(texts[i], (String) values[i]);
    }
    // safeUnbox turns null into false; with a null state, for example, the container, the
    // animation and the root all become GONE.
    container.setVisibility(safeUnbox((Boolean) values[13]) ? View.VISIBLE : View.GONE);
    scanningCircleAnimation.setVisibility(safeUnbox((Boolean) values[14]) ? View.VISIBLE : View.GONE);
    getRoot().setVisibility(safeUnbox((Boolean) values[15]) ? View.VISIBLE : View.GONE);
  }
}
