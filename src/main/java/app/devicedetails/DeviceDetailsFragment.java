/*
 * Shows one device's details screen. It builds a DeviceDetailsViewModel from the device id
 * argument and fills the name and description labels once the view exists. It also wires two
 * clickable containers: one passes the device's coordinates and label to MiscUtils.openMap, and
 * the other appears only when an IP address is known and shows it after a confirmation dialog. The
 * view binding exists only between onCreateView and onDestroyView, so code that runs later, such
 * as a dialog button, must check it before touching any views.
 */
package app.devicedetails;

import app.analytics.AdobeAnalytics;
import app.binding.ItemSummaryBinding;
import app.box.settings.BaseFragment;
import app.common2.MiscUtils;
import app.common2.ViewExtensionsKt;

import devicereport.BaseReportFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.R;

import java.util.Objects;

public final class DeviceDetailsFragment extends BaseReportFragment {
    private ItemSummaryBinding _binding;
    /**
     * Created on the first getValue and kept in this fragment's own ViewModelStore, because the
     * owner producer returns the fragment itself. Repeated calls return the same instance.
     */
    private final Lazy viewModel;

    public DeviceDetailsFragment() {
        // The factory runs only when the view model is first created, so it reads the fragment
        // arguments at that moment rather than in the constructor.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> createViewModelFactory(this);
        FragmentOwnerSupplier ownerProducer = new FragmentOwnerSupplier(this);
        // Resolved once, with no locking. FragmentOwnerSupplier makes the owner this fragment.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // The extras producer is null, so FactorySupplier always falls back to the fragment's
        // default creation extras.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(DeviceDetailsViewModel.class), new ViewModelStoreSupplier(owner), new FactorySupplier(null, owner), factoryProducer);
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private final ItemSummaryBinding getBinding() {
        ItemSummaryBinding value = _binding;
        Objects.requireNonNull(value);
        return value;
    }

    private final DeviceDetailsViewModel getViewModel() {
        return (DeviceDetailsViewModel) viewModel.getValue();
    }

    /**
     * Logs an analytics action, then hands the view model's latitude, longitude and label to
     * openMap. With no location details these are -1.0, -1.0 and null.
     */
    private static final void onReportClick(DeviceDetailsFragment fragment, View view) {
        AdobeAnalytics.trackAction("AntiTheftViewMap", "app:central:devices:details:report");
        FragmentActivity activity = fragment.requireActivity();
        MiscUtils.openMap(activity, fragment.getViewModel().getLatitude(), fragment.getViewModel().getLongitude(), fragment.getViewModel().getDeviceLabel());
    }

    /**
     * Builds the dialog on the activity context. Only the positive button changes the screen; the
     * negative button does nothing beyond the dialog's own dismissal.
     */
    private static final void showIpDialog(DeviceDetailsFragment fragment, View view) {
        AdobeAnalytics.trackAction("AntiTheftShowIp", "app:central:devices:details:report");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
        builder.setTitle(R.string.device_info_confirm_title);
        builder.setMessage(R.string.device_info_confirm);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onIpDialogConfirm(fragment, dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onIpDialogCancel(dialog, which));
        builder.show();
    }

    private static final void onIpDialogConfirm(DeviceDetailsFragment fragment, DialogInterface dialog, int which) {
        // The dialog can be answered after the fragment has paused or its view was destroyed. The
        // _binding check keeps getBinding from throwing then. It hides secondLabel, shows the IP
        // in fifthLabel, and drops the " ..." suffix from fourthLabel.
        if (fragment.isResumed() && fragment._binding != null) {
            ViewExtensionsKt.hideView(fragment.getBinding().secondLabel);
            ViewExtensionsKt.showView(fragment.getBinding().fifthLabel);
            fragment.getBinding().fifthLabel.setText(fragment.getViewModel().getIpAddress());
            fragment.getBinding().fourthLabel.setText(fragment.getString(R.string.view_ip));
        }
    }

    private static final void onIpDialogCancel(DialogInterface dialog, int which) {
    }

    /**
     * firstContainer is shown and made clickable only when the view model reports a non-empty IP.
     * Otherwise it keeps the visibility the layout gives it.
     */
    private final void setupIpReport() {
        if (getViewModel().hasIpAddress()) {
            ViewExtensionsKt.showView(getBinding().firstContainer);
            getBinding().fourthLabel.setText(getString(R.string.view_ip) + " ...");
            getBinding().firstContainer.setOnClickListener(view -> showIpDialog(this, view));
        }
    }

    private static final ViewModelProvider.Factory createViewModelFactory(DeviceDetailsFragment fragment) {
        BaseBundle bundle = fragment.getArguments();
        // Missing arguments or a missing id both become "", which is passed unchanged to the
        // factory and then to the device lookup.
        String deviceId = bundle != null ? bundle.getString(BaseFragment.DEVICE_ID_ARG) : null;
        if (deviceId == null) {
            deviceId = "";
        }
        return new DeviceDetailsViewModelFactory(deviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        _binding = ItemSummaryBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment does not keep the destroyed view tree. Any later
        // getBinding call throws.
        _binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values always come back non-null: the name falls back to a title string and the
        // description to "".
        getBinding().firstLabel.setText(getViewModel().getDeviceName());
        getBinding().thirdLabel.setText(getViewModel().getDescription());
        getBinding().secondContainer.setOnClickListener(v -> onReportClick(this, v));
        setupIpReport();
    }
}
