/*
 * Shows one label with a device's title: the device's address, or a default title. The view model
 * is created lazily from a factory that reads the device id from the fragment arguments. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import app.binding.LabelBinding;
import app.box.settings.BaseFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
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

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class SummaryFragment extends Fragment {
    private LabelBinding binding;
    private final Lazy viewModel;

    public SummaryFragment() {
        final SummaryFragment fragment = this;
        // The view model factory gets the device id from the fragment arguments.
        Function0 factoryProducer = () -> {
            BaseBundle arguments = fragment.getArguments();
            String string;
            // No arguments bundle, or no id in it, gives an empty id.
            if (arguments == null || (string = arguments.getString(BaseFragment.DEVICE_ID_ARG)) == null) {
                string = "";
            }
            return new SummaryViewModelFactory(string);
        };
        Function0 ownerProducer = new FragmentOwnerSupplier(fragment);
        // LazyThreadSafetyMode.NONE means no synchronisation, so this lazy must stay on one
        // thread.
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // Nothing is created yet. The view model is built on the first getViewModel call, and the
        // factory producer reads the arguments at that point.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(SummaryViewModel.class), new ViewModelStoreSupplier(lazy), new FactorySupplier(null, lazy), factoryProducer);
    }

    private SummaryViewModel getViewModel() {
        return (SummaryViewModel) this.viewModel.getValue();
    }

    private LabelBinding getBinding() {
        LabelBinding it = this.binding;
        // Throws NullPointerException if used before onCreateView or after onDestroyView.
        Objects.requireNonNull(it);
        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = LabelBinding.inflate(inflater, container, false);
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
        // getViewModel runs here for the first time, so the view model is created at this point.
        getBinding().labelText.setText(getViewModel().getTitle());
    }
}
