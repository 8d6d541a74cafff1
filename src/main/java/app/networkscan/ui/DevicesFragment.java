/*
 * Shows the devices found by a network scan, driven by a ScanViewModel created lazily in this
 * fragment's own ViewModelStore. onCreateView inflates the bindings and subscribes to the view
 * model's results, scanning-state and box-connected LiveData for the view's lifetime.
 * onActivityCreated then either seeks fine location permission, letting the dialog or
 * onRequestPermissionsResult start the scan, or starts the scan itself. Back presses and the back
 * button go through handleBackPress, which warns on the first press during a scan, then stops it
 * and returns to the dashboard. The static locationPromptShown flag is shared by every instance
 * and reset by each onCreateView.
 */
package app.networkscan.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.analytics.AdobeAnalytics;
import app.box.settings.BaseFragment;
import app.binding.FragmentScanBinding;
import app.binding.ScanProgressBindingBase;
import app.binding.SkeletonBinding;
import app.dashboard.DashboardFragment;
import app.ui.profiles.ProfileListAdapter;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

public final class DevicesFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    public static final int $stable = 8;
    /**
     * Static, so its value is shared by every instance of this fragment; onCreateView resets it to
     * false, handleBackPress and onLocationEnabled set it to true, and the static accessors and
     * Companion read and write it.
     */
    private static boolean locationPromptShown = false;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int LOCATION_PERMISSION_REQUEST ;
    public ProfileListAdapter adapter;
    private FragmentScanBinding binding;
    private final Lazy viewModel;
    private SkeletonBinding toolbarBinding;
    private ScanProgressBindingBase contentBinding;
    /**
     * Cleared when a scan ends, so onActivityCreated skips startScan afterwards; the dialog and
     * permission-result paths start a scan without checking it.
     */
    private boolean shouldScan = true;

    public DevicesFragment() {

        LOCATION_PERMISSION_REQUEST = 3333;
        // View model scoped to this fragment, created lazily on first access
        Function0 ownerProducer = () -> this;
        // Resolves the owner once and caches it; NONE skips locking, so these lazy values carry no
        // thread-safety guarantee.
        Lazy owner$delegate = LazyKt.lazy(
                LazyThreadSafetyMode.NONE,
                () -> (ViewModelStoreOwner) ownerProducer.invoke()
        );

        // Fetches ScanViewModel from the owner's store on the first getValue. Extras and factory
        // come from the owner when it implements HasDefaultViewModelProviderFactory; otherwise
        // empty extras and this fragment's default factory are used.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(ScanViewModel.class),
                () -> ((ViewModelStoreOwner) owner$delegate.getValue()).getViewModelStore(),

                () -> {
                    ViewModelStoreOwner owner = ((ViewModelStoreOwner) owner$delegate.getValue());
                    HasDefaultViewModelProviderFactory hasExtras;
                    if (owner instanceof HasDefaultViewModelProviderFactory) {
                        hasExtras = (HasDefaultViewModelProviderFactory) owner;
                    } else {
                        hasExtras = null;
                    }
                    if (hasExtras != null) {
                        return hasExtras.getDefaultViewModelCreationExtras();
                    }
                    return CreationExtras.Empty.INSTANCE;
                },

                () -> {
                    ViewModelStoreOwner owner = ((ViewModelStoreOwner) owner$delegate.getValue());
                    HasDefaultViewModelProviderFactory fromOwner;
                    if (owner instanceof HasDefaultViewModelProviderFactory) {
                        fromOwner = (HasDefaultViewModelProviderFactory) owner;
                    } else {
                        fromOwner = null;
                    }
                    if (fromOwner != null) {
                        ViewModelProvider.Factory factory = fromOwner.getDefaultViewModelProviderFactory();
                        if (factory != null) {
                            return factory;
                        }
                    }
                    return DevicesFragment.this.getDefaultViewModelProviderFactory();
                }
        );
    }

    /**
     * Returns the field unchecked: null before onCreateView, and unlike the other two bindings it
     * keeps its value after onDestroyView.
     */
    private final FragmentScanBinding requireBinding() {
        return this.binding;
    }

    /**
     * Returns the field unchecked: null before onCreateView and after onDestroyView.
     */
    private final ScanProgressBindingBase requireContentBinding() {
        return this.contentBinding;
    }

    /**
     * Returns the field unchecked: null before onCreateView and after onDestroyView.
     */
    private final SkeletonBinding requireToolbarBinding() {
        return this.toolbarBinding;
    }

    /**
     * Ignores the click unless scanProgressView is INVISIBLE, which the scroll listener sets
     * whenever the header is shown. With a null scanning LiveData or any value other than TRUE,
     * including null, it leaves through handleBackPress; during a scan the click does nothing.
     */
    private static final void onScanButtonClick(DevicesFragment devicesFragment, View it) {
        if (devicesFragment.requireBinding().scanProgressView.getVisibility() != View.INVISIBLE) {
            return;
        }
        LiveData scanningState = devicesFragment.getViewModel().getScanningState();
        if (scanningState != null ? !Boolean.TRUE.equals(scanningState.getValue()) : true) {
            devicesFragment.handleBackPress();
        }
    }

    /**
     * Null emissions are skipped, leaving the adapter's current items in place.
     */
    private static final void onDevicesChanged(DevicesFragment devicesFragment, List list) {
        if (list != null) {
            devicesFragment.getAdapter().setItems(list);
        }
    }

    /**
     * A null value changes nothing. false collapses the list and fades the progress view in, while
     * true expands the list and restarts the progress animations.
     */
    private static final void onScanningChanged(DevicesFragment devicesFragment, Boolean isScanning) {
        if (isScanning != null) {
            boolean booleanValue = isScanning.booleanValue();
            // Clearing shouldScan when a scan ends keeps onActivityCreated from starting another scan if it runs
            // again for this instance.
            if (!booleanValue) {
                devicesFragment.shouldScan = false;
                devicesFragment.getAdapter().collapseList();
                devicesFragment.requireBinding().scanProgressView.playFadeIn();
                return;
            }
            devicesFragment.getAdapter().showFullList();
            devicesFragment.requireBinding().scanProgressView.restartAnimations();
        }
    }

    /**
     * Only TRUE acts: it sets the shared flag, so a later handleBackPress during a scan skips the
     * warning, and pops the top back stack entry at once through the inherited mainActivity field;
     * false and null are ignored.
     */
    private static final void onLocationEnabled(DevicesFragment devicesFragment, Boolean bool) {
        if (bool != null && bool.booleanValue()) {
            locationPromptShown = true;
            FragmentActivity fragmentActivity = devicesFragment.mainActivity;
            if (fragmentActivity != null) {
                fragmentActivity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Explains the location request before asking. Cancelling or the negative button records
     * whether canReadWifiSsid(context, true) holds and starts the scan at once; OK requests the
     * permission, and the scan then starts from onRequestPermissionsResult.
     */
    private final void showLocationDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.get_setup_injection_ssid))
                .setCancelable(true)
                .setOnCancelListener(di -> {
                    getViewModel().updateSsidStatus(SetupUtils.canReadWifiSsid(context, true), false);
                    getViewModel().startScan();
                })
                .setNegativeButton(getString(R.string.cancel), (di, which) -> {
                    getViewModel().updateSsidStatus(SetupUtils.canReadWifiSsid(context, true), false);
                    getViewModel().startScan();
                })
                .setPositiveButton(getString(R.string.common_ok), (dialog, which) -> {
                    requestPermissions(
                            new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                            LOCATION_PERMISSION_REQUEST
                    );
                })
                .show();
    }

    @Override
    public boolean handleBackPress() {
        // While a scan runs, a press with the flag false only shows the cancel question and
        // consumes the event, and a press with the flag already true stops the scan and leaves.
        // Outside a scan the flag is set and the screen is left at once.
        if (Boolean.TRUE.equals(
                getViewModel().getScanningState() != null ? getViewModel().getScanningState().getValue() : null
        )) {
            if (!locationPromptShown) {
                locationPromptShown = true;
                if (mainActivity != null) {
                    mainActivity.showSnackbar(
                            getString(R.string.devices_scanning_cancel_question),
                            false
                    );
                }
                return true;
            }
            getViewModel().stopScan(false);
        } else {
            locationPromptShown = true;
        }

        if (locationPromptShown) {
            FragmentActivity fragmentActivity = getActivity();

            MainActivity mainActivity;

            if (fragmentActivity instanceof MainActivity)
                mainActivity = (MainActivity) fragmentActivity;
            else
                mainActivity = null;

            if (mainActivity != null) {
                // Immediate, so the scan start page's view comes back and consumes the flag before
                // the second pop closes it too.
                mainActivity.getSupportFragmentManager().popBackStackImmediate();
                View findViewById = mainActivity.findViewById(2131363022);
                if (findViewById != null) {
                    findViewById.setVisibility(View.VISIBLE);
                }
                // popBackStack is asynchronous, so this second pop is only queued and the view
                // lookup below runs before it executes.
                mainActivity.getSupportFragmentManager().popBackStack();
                View findViewById2 = mainActivity.findViewById(2131363022);
                if (findViewById2 != null) {
                    findViewById2.setVisibility(View.VISIBLE);
                }
                // Restores the activity's bottom navigation and toolbar, then opens
                // DashboardFragment with no arguments.
                mainActivity.setBottomNavVisible(true);
                mainActivity.resetToolbar();
                mainActivity.navigateTo(DashboardFragment.class, null);
            }
        }
        // Returns true on every path, so the caller treats each back press as handled.
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireBinding().backButton.setOnClickListener(v -> {
            onScanButtonClick(this, v);
        });
        // When canReadWifiSsid(context, false) is true, permission is sought first and the method
        // returns without starting a scan. Otherwise the SSID status is set to false and a scan
        // starts unless an earlier scan on this instance has ended.
        if (getContext() != null && SetupUtils.canReadWifiSsid(requireContext(), false)) {
            // The system reports that a rationale is due typically after the user has denied the
            // permission before; only then is the explanatory dialog shown.
            if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                showLocationDialog(requireContext());
                return;
            } else {
                requestPermissions(
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                        LOCATION_PERMISSION_REQUEST
                );
                return;
            }
        }
        getViewModel().updateSsidStatus(false, false);
        if (shouldScan) {
            getViewModel().startScan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, so each new view gets the first-press warning again even
        // though the flag is static.
        locationPromptShown = false;

        this.binding = (FragmentScanBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_scan, container, false);
        requireBinding().setViewModel(getViewModel());
        // Lets the data-bound layout observe the view model's LiveData with this fragment's
        // lifecycle.
        requireBinding().setLifecycleOwner(this);
        // These two bindings are inflated with attachToParent false and are not added to the view
        // hierarchy by this fragment; onDestroyView stops their animations and drops them.
        this.toolbarBinding = SkeletonBinding.inflate(inflater, container, false);
        this.contentBinding = ScanProgressBindingBase.inflate(inflater, container, false);
        setAdapter(new ProfileListAdapter(this));

        if (getViewModel().getScanResultsList() != null) {
            // Each observer is tied to the view lifecycle, so it stops at onDestroyView and the
            // next onCreateView adds a fresh one without duplicates.
            getViewModel().getScanResultsList().observe(getViewLifecycleOwner(), (Observer<List>) list -> {
                onDevicesChanged(this, list);
            });
        }
        if (getViewModel().getScanningState() != null) {
            getViewModel().getScanningState().observe(getViewLifecycleOwner(), (Observer<Boolean>) it -> {
                onScanningChanged(this, it);
            });
        }
        if (getViewModel().getBoxConnectedLiveData() != null) {
            getViewModel().getBoxConnectedLiveData().observe(getViewLifecycleOwner(), (Observer<Boolean>) it -> {
                onLocationEnabled(this, it);
            });
        }
        // Orientation 1 is DividerItemDecoration.VERTICAL, a line between rows.
        requireBinding().devicesList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        requireBinding().devicesList.setAdapter(getAdapter());
        requireBinding().devicesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event, and the header swap below is decided anew each time
                // from the progress row's window position.
                if (DevicesFragment.this.requireBinding().headerLayout != null) {
                    int[] iArr = new int[2];
                    RecyclerView.ViewHolder progressRow = recyclerView.findViewHolderForAdapterPosition(1);
                    (progressRow != null ? progressRow.itemView : DevicesFragment.this.requireContentBinding().scanningCircleAnimation).getLocationInWindow(iArr);
                    // iArr[1] is the window y of the top of the list's progress row (position 1),
                    // or 0 from the detached contentBinding once that row has left the list. At or
                    // below 0, it has scrolled out of view.
                    if (iArr[1] <= 0) {
                        LiveData scanningState = DevicesFragment.this.getViewModel().getScanningState();
                        if (scanningState != null ? Boolean.TRUE.equals(scanningState.getValue()) : false) {
                            // INVISIBLE, so the header keeps its space in the layout.
                            DevicesFragment.this.requireBinding().headerLayout.setVisibility(View.INVISIBLE);
                            DevicesFragment.this.requireBinding().scanProgressView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    // Restores the header whenever no scan runs or progressView is on screen.
                    DevicesFragment.this.requireBinding().headerLayout.setVisibility(View.VISIBLE);
                    DevicesFragment.this.requireBinding().scanProgressView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Reports the screen view each time the view is created.
        AdobeAnalytics.trackState("app:central:networkscan:devices");
        return requireBinding().getRoot();
    }

    public final ProfileListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onDestroyView() {
        // Stops the animations of all three bindings before the two detached ones are dropped; the
        // main binding keeps its reference.
        requireToolbarBinding().skeletonAnimation.stop();
        requireContentBinding().scanningCircleAnimation.cancelAnimations();
        requireBinding().scanProgressView.cancelAnimations();
        this.toolbarBinding = null;
        this.contentBinding = null;
        super.onDestroyView();
    }

    public final ScanViewModel getViewModel() {
        return (ScanViewModel) this.viewModel.getValue();
    }

    public final void setAdapter(ProfileListAdapter profileListAdapter) {
        this.adapter = profileListAdapter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this fragment's request code is handled. An empty grantResults, which Android sends
        // when the request is interrupted, counts as not denied; otherwise the first status is
        // compared with -1, PackageManager.PERMISSION_DENIED. Example: denied gives -1, so
        // updateSsidStatus(true, false); granted gives 0, so false. Both branches start a scan.
        if (requestCode == this.LOCATION_PERMISSION_REQUEST) {
            if (grantResults.length == 0) {
                getViewModel().updateSsidStatus(false, false);
                getViewModel().startScan();
                return;
            }
            getViewModel().updateSsidStatus(grantResults[0] == -1, false);
            getViewModel().startScan();
        }
    }

    /**
     * Gives callers that go through Companion access to the shared flag; both methods delegate to
     * the static accessors below.
     */
    public static final class Companion {
        private Companion() {
        }

        public final boolean isLocationPromptShown() {
            return DevicesFragment.isLocationPromptShown();
        }

        public final void setLocationPromptShown(boolean shown) {
            DevicesFragment.setLocationPromptShown(shown);
        }
    }

    public static boolean isLocationPromptShown() {
        return DevicesFragment.locationPromptShown;
    }

    public static void setLocationPromptShown(boolean shown) {
        DevicesFragment.locationPromptShown = shown;
    }
}
