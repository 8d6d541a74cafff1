/*
 * Shows a device's count in a two-label row. A count of zero shows an updated-today message in the
 * good colour; any other count shows a pluralised message in the secondary colour. The view model
 * is built lazily on first access, from a factory that reads the device id from the fragment
 * arguments. The binding exists only between onCreateView and onDestroyView.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;

import app.binding.LabelPairBinding;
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

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class CounterFragment extends Fragment {
    private LabelPairBinding binding;
    private final Lazy viewModel;

    public CounterFragment() {
        final CounterFragment fragment = this;
        // The view model factory gets the device id from the fragment arguments.
        Function0 factoryProducer = () -> {
            BaseBundle arguments = fragment.getArguments();
            String string;
            // A missing arguments bundle and a missing id both become an empty id, so the factory
            // always receives a non-null string.
            if (arguments == null || (string = arguments.getString(BaseFragment.DEVICE_ID_ARG)) == null) {
                string = "";
            }
            return new CounterViewModelFactory(string);
        };
        Function0 ownerProducer = new FragmentOwnerSupplier(fragment);
        // LazyThreadSafetyMode.NONE does no locking, so this owner lazy must only be read from a
        // single thread.
        final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StoreOwnerSupplier(ownerProducer));
        // createViewModelLazy does not build the view model here. The first getViewModel call
        // does, so the arguments are read at that point, not in the constructor. The fourth
        // argument fills the creation-extras slot.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(CounterViewModel.class), new ViewModelStoreSupplier(lazy), new FactorySupplier(null, lazy), factoryProducer);
    }

    private CounterViewModel getViewModel() {
        return (CounterViewModel) this.viewModel.getValue();
    }

    private LabelPairBinding getBinding() {
        LabelPairBinding it = this.binding;
        // Throws NullPointerException when called before onCreateView or after onDestroyView.
        Objects.requireNonNull(it);
        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = LabelPairBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so the binding is not kept alive; later getBinding calls then
        // fail fast.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int count = getViewModel().getCount();
        // Holds a resolved colour value from ContextCompat.getColor, not a resource id. It starts
        // as the secondary colour, and only the zero branch switches it.
        int textColorRes = ContextCompat.getColor(requireContext(), R.color.status_secondary);
        // Example: count 0 shows "0" with the updated-today text in the good colour. Count 3 shows
        // "3" with the plural form for 3 in the secondary colour.
        if (count == 0) {
            textColorRes = ContextCompat.getColor(requireContext(), R.color.status_good);
            getBinding().primaryLabel.setText(String.valueOf(count));
            TextView textView = getBinding().secondaryLabel;
            Context context = getContext();
            // With no context, the secondary label is given null text instead of throwing.
            textView.setText(context != null ? context.getString(R.string.secondary_updated_today) : null);
        } else {
            getBinding().primaryLabel.setText(String.valueOf(count));
            getBinding().secondaryLabel.setText(ViewExtensionsKt.getPluralString(this, R.plurals.secondary_applications, count));
        }
        ViewExtensionsKt.setTextColors(textColorRes, CollectionsKt.listOf(new TextView[]{getBinding().primaryLabel, getBinding().secondaryLabel}));
    }
}
