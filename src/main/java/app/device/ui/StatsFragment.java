/*
 * Shows two figures from a device's scan report. The primary value gets a files-scanned plural
 * label. The secondary value gets an issues-found plural label, tinted by whether it is above
 * zero. The view model is built lazily by a factory that takes the device id from the fragment
 * arguments. The binding is only valid between onCreateView and onDestroyView.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import app.binding.StatusRowBinding;
import app.box.settings.BaseFragment;
import app.common2.ViewExtensionsKt;
import androidx.core.content.ContextCompat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import app.devicedetails.FactorySupplier;
import app.devicedetails.FragmentOwnerSupplier;
import app.devicedetails.StoreOwnerSupplier;
import app.devicedetails.ViewModelStoreSupplier;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class StatsFragment extends Fragment {
    private StatusRowBinding binding;
    private final Lazy viewModel;

    public StatsFragment() {
        final StatsFragment fragment = this;
        // The view model factory gets the device id from the fragment arguments.
        Function0 factoryProducer = () -> {
            BaseBundle arguments = fragment.getArguments();
            String string;
            // No arguments, or no id in them, gives an empty id rather than null.
            if (arguments == null || (string = arguments.getString(BaseFragment.DEVICE_ID_ARG)) == null) {
                string = "";
            }
            return new StatsViewModelFactory(string);
        };
        Function0 ownerProducer = new FragmentOwnerSupplier(fragment);
        // LazyThreadSafetyMode.NONE has no locking, so this lazy must be read from one thread
        // only.
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // The view model is created on the first getViewModel call, not here, so arguments set
        // before the view is created are still seen. The fourth argument is the creation-extras
        // producer.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(StatsViewModel.class), new ViewModelStoreSupplier(lazy), new FactorySupplier(null, lazy), factoryProducer);
    }

    private StatsViewModel getViewModel() {
        return (StatsViewModel) this.viewModel.getValue();
    }

    private StatusRowBinding getBinding() {
        StatusRowBinding it = this.binding;
        // Throws NullPointerException outside the onCreateView to onDestroyView window.
        Objects.requireNonNull(it);
        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = StatusRowBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so the binding is not held past it.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getPrimaryValue is called twice. Once a report is found it is cached in the view model,
        // so the second call does not repeat the lookup.
        getBinding().titleText.setText(String.valueOf(getViewModel().getPrimaryValue()));
        getBinding().labelText.setText(ViewExtensionsKt.getPluralString(this, R.plurals.card_files_scanned, getViewModel().getPrimaryValue()));
        int secondaryValue = getViewModel().getSecondaryValue();
        getBinding().subTitleText.setText(String.valueOf(secondaryValue));
        getBinding().statusText.setText(ViewExtensionsKt.getPluralString(this, R.plurals.card_issues_found, secondaryValue));
        // Example: a secondary value of 0 tints both texts with the good colour, and 2 uses the
        // secondary colour. The primary texts keep their layout colour.
        ViewExtensionsKt.setTextColors(ContextCompat.getColor(requireContext(), secondaryValue > 0 ? R.color.status_secondary : R.color.status_good), CollectionsKt.listOf(new TextView[]{getBinding().subTitleText, getBinding().statusText}));
    }
}
