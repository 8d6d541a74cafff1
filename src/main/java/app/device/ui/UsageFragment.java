/*
 * Shows two figures from a device's optimize report in a page item: a formatted size total, and
 * beneath it a raw byte count. The view model is built lazily by a factory that takes the device
 * id from the fragment arguments. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import app.binding.PageItemBinding;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class UsageFragment extends Fragment {
    private PageItemBinding binding;
    private final Lazy viewModel;

    public UsageFragment() {
        final UsageFragment fragment = this;
        // The view model factory gets the device id from the fragment arguments.
        Function0 factoryProducer = () -> {
            BaseBundle arguments = fragment.getArguments();
            String string;
            if (arguments == null || (string = arguments.getString(BaseFragment.DEVICE_ID_ARG)) == null) {
                // An absent bundle and an absent id both give an empty id.
                string = "";
            }
            return new UsageViewModelFactory(string);
        };
        Function0 ownerProducer = new FragmentOwnerSupplier(fragment);
        // LazyThreadSafetyMode.NONE does no locking, so this lazy must only be read from one
        // thread.
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // The view model is built on the first getViewModel call, which happens in onViewCreated,
        // so the arguments are read then.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(UsageViewModel.class), new ViewModelStoreSupplier(lazy), new FactorySupplier(null, lazy), factoryProducer);
    }

    private UsageViewModel getViewModel() {
        return (UsageViewModel) this.viewModel.getValue();
    }

    private PageItemBinding getBinding() {
        PageItemBinding it = this.binding;
        // Throws NullPointerException outside the onCreateView to onDestroyView window.
        Objects.requireNonNull(it);
        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PageItemBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().valueText.setText(getViewModel().getFormattedTotal());
        // Shown as a plain decimal with no size formatting; for example, 2048 shows as "2048".
        getBinding().detailText.setText(String.valueOf(getViewModel().getTotalBytes()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView() makes any later getBinding call throw instead of
        // touching a destroyed view.
        this.binding = null;
    }
}
