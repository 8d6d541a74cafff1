/*
 * Data binding for the device-protected notice screen. The constructor maps the layout's tagged
 * views into an array, passes them to AbstractScreenBinding and schedules a first bind. Setting a
 * view model or calling invalidateAll marks the binding dirty and requests a rebind;
 * executeBindings clears the flag and copies the model's texts onto the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.lantavia.centralmgmt.R;

import announcement.AnnouncementViewModel;

/**
 * Binds an AnnouncementViewModel to R.layout.device_protected_notification_fragment: the title text shows
 * viewModel.title, the subtitle viewModel.layoutTheme and the footer viewModel.iconTheme (string ids). Bit 0x1
 * marks a new view model, set by invalidateAll too.
 */
public class DeviceProtectedNotificationBinding extends AbstractScreenBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills; the constructor reads slots
   * 1 to 6 in this order.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.animation_view, 1);
    sViewsWithIds.put(R.id.content_layout, 2);
    sViewsWithIds.put(R.id.action_button, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.subtitle_text, 5);
    sViewsWithIds.put(R.id.footer_text, 6);
  }

  /**
   * Non-zero means a rebind is pending; it starts with every bit set.
   */
  private long mDirtyFlags = -1L;

  public DeviceProtectedNotificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size: slot 0 plus the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private DeviceProtectedNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LottieAnimationView) bindings[1], (LinearLayout) bindings[2], (Button) bindings[3],
        (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(AnnouncementViewModel viewModel) {
    this.viewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned rather than OR-ed, since 0x1 is the only flag.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super call registers no observable fields, so no field change asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    AnnouncementViewModel vm = viewModel;
    // A null model clears the title through the binding adapter.
    TextViewBindingAdapter.setText(titleText, vm != null ? vm.getTitle() : null);
    // Subtitle and footer are set only when a model exists; with none they keep whatever text they
    // had.
    if (vm != null) {
      subtitleText.setText(vm.getLayoutTheme());
      footerText.setText(vm.getIconTheme());
    }
  }
}
