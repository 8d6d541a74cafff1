/*
 * Report screen that lists a device's scan checks in two sections. The constructor sets up a
 * lazily created ScanResultViewModel whose store, default extras and factory all come from this
 * fragment, with the device id read from its arguments. onViewCreated sets the page title from the
 * device name and sorts both row lists by title. It then fills the section headers with plural
 * counts or hides empty sections, gives the rows to the two adapters and shows the record's status
 * label.
 */
package app.scan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import app.binding.ListPanelBinding;
import app.box.settings.BaseFragment;
import app.common2.ViewExtensionsKt;

import com.lantavia.centralmgmt.R;
import devicereport.BaseReportFragment;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the passed and failed scan checks of a device.
 */
public final class ScanResultsFragment extends BaseReportFragment {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding fails at once outside that
     * window.
     */
    private ListPanelBinding binding;
    private final Lazy viewModel;
    private final ScanItemAdapter issueAdapter = new ScanItemAdapter();
    private final ScanItemAdapter okAdapter = new ScanItemAdapter();

    public ScanResultsFragment() {
        // Runs only on the first read of viewModel, from onViewCreated, so getArguments sees the
        // arguments already set on the fragment.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> createViewModel(this);
        // One shared owner for both the store and the creation extras
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(new FragmentOwnerSupplier(this)));
        // Nothing is created here: a null extras producer makes the extras fall back to the
        // fragment's defaults, and the ViewModel is built on the first getValue.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScanResultViewModel.class), new StoreSupplier(owner), new DefaultFactorySupplier(null, owner), factoryProducer);
    }


    private final ListPanelBinding getBinding() {

        ListPanelBinding listPanelBinding = binding;
        Intrinsics.checkNotNull(listPanelBinding);
        return listPanelBinding;
    }

    private final ScanResultViewModel getViewModel() {
        return (ScanResultViewModel)viewModel.getValue();
    }

    /**
     * A missing arguments bundle or device id gives an empty id, which finds no device and leaves
     * both row lists empty.
     */
    private static final ViewModelProvider.Factory createViewModel(ScanResultsFragment fragment) {
        Bundle arguments = fragment.getArguments();
        String string = arguments != null ? arguments.getString(BaseFragment.DEVICE_ID_ARG) : null;
        String deviceId = string != null ? string : "";
        return new ScanResultViewModelFactory(deviceId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = ListPanelBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The device name is empty for an unknown device, so the title is formatted with an empty
        // string.
        pageTitle = getString(R.string.report_detailed_scan_title, getViewModel().getDeviceName());
        getBinding().primaryList.setAdapter(issueAdapter);
        getBinding().secondaryList.setAdapter(okAdapter);
        // sortedWith returns a new list, leaving the ViewModel's lists untouched. Titles are
        // compared lowercased with Locale.ROOT, so case doesn't change the order; for example,
        // "Wi-Fi" and "passcode" become "wi-fi" and "passcode", and "passcode" sorts first.
        List<ScanItem> okItems = CollectionsKt.sortedWith(getViewModel().getOkItems(), new Comparator() {
            @Override
            public final int compare(Object t, Object t2) {
                ScanItem scanItem = (ScanItem) t;
                String string = ScanResultsFragment.this.getString(scanItem.getTitle());
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Locale locale = Locale.ROOT;
                String lowerCase = string.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                ScanItem scanItem2 = (ScanItem) t2;
                String string2 = ScanResultsFragment.this.getString(scanItem2.getTitle());
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                String lowerCase2 = string2.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            }
        });

        // Same title ordering for the issue rows.
        List<ScanItem> issueItems = CollectionsKt.sortedWith(getViewModel().getIssueItems(), new Comparator() {
            @Override
            public final int compare(Object t, Object t2) {
                ScanItem scanItem = (ScanItem) t;
                String string = ScanResultsFragment.this.getString(scanItem.getTitle());
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Locale locale = Locale.ROOT;
                String lowerCase = string.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                ScanItem scanItem2 = (ScanItem) t2;
                String string2 = ScanResultsFragment.this.getString(scanItem2.getTitle());
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                String lowerCase2 = string2.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            }
        });
        if(!okItems.isEmpty()) {
            // The count is passed twice, once to choose the plural form and once as its format
            // argument; an empty list hides its whole group instead.
            getBinding().headerText.setText(this.getResources().getQuantityString(R.plurals.report_scan_passed_title, okItems.size(), okItems.size()));
        }else{
            ViewExtensionsKt.hideView(getBinding().secondaryGroup);
        }

        if (!issueItems.isEmpty()) {
            getBinding().secondaryHeader.setText(this.getResources().getQuantityString(R.plurals.report_scan_failed_title, issueItems.size(), issueItems.size()));
        } else {
            ViewExtensionsKt.hideView(getBinding().primaryGroup);
        }
        issueAdapter.submitItems(okItems);
        okAdapter.submitItems(issueItems);

        // The label is null when no count record exists, which leaves the text empty.
        getBinding().emptyText.setText(getViewModel().getStatusLabel());
    }


}
