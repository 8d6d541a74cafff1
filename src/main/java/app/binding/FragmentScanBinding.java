/*
 * Data binding for the network-scan screen. The constructor maps tagged views into fields and
 * schedules a first bind; executeBindings reads the view model's status LiveData, registers it as
 * observable field 0 and copies its value to the status text. A later change to that LiveData
 * comes back through onFieldChange, which marks bit 0x1 and asks for another bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.ScanningCircleAnimation;

import app.networkscan.ui.ScanViewModel;

/**
 * Data binding of fragment_scan.xml (the network-scan device list): the status line follows
 * viewModel.statusText.
 */
public class FragmentScanBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scan_header_layout, 1);
        sViewsWithIds.put(R.id.scan_back_button, 2);
        sViewsWithIds.put(R.id.scan_devices_list, 3);
        sViewsWithIds.put(R.id.scan_progress_view, 4);
        sViewsWithIds.put(R.id.scan_status_text, 5);
    }

    @NonNull
    public final View headerLayout;
    @NonNull
    public final View backButton;
    @NonNull
    public final RecyclerView devicesList;
    @NonNull
    public final ScanningCircleAnimation scanProgressView;
    @NonNull
    public final TextView statusText;

    @Nullable
    private ScanViewModel viewModel;
    /** Bit 0x1: viewModel.statusText changed; 0x2: viewModel set. */
    private long dirtyFlags = -1L;

    public FragmentScanBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // 6 is the array size: slot 0 plus the five mapped views.
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private FragmentScanBinding(DataBindingComponent component, View root, Object[] views) {
        // The 1 reserves one observable-field slot, which the status LiveData uses as id 0.
        super(component, root, 1);
        this.headerLayout = (View) views[1];
        this.backButton = (View) views[2];
        this.devicesList = (RecyclerView) views[3];
        this.scanProgressView = (ScanningCircleAnimation) views[4];
        this.statusText = (TextView) views[5];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ScanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR-ed so that a pending LiveData change stays marked.
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits set, so the next bind is a full refresh.
            dirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, the status LiveData, is registered; returning true asks the framework to
        // rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        LiveData<String> status = viewModel != null ? viewModel.getStatusText() : null;
        // Registering on every bind moves the observer to the current model's LiveData and drops
        // it when the model is null; LiveData is only observed once a lifecycle owner is set on
        // the binding.
        updateLiveDataRegistration(0, status);
        // A null model, or a LiveData that has no value yet, leaves the status text empty.
        statusText.setText(status != null ? status.getValue() : null);
    }
}
