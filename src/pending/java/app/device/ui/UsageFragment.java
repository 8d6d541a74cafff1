package app.device.ui;

import functions.Function0;

import kotlin.internal.Reflection;

import app.binding.PageItemBinding;
import app.box.settings.BaseFragment;
import lazy.Lazy;
import lazy.LazyFactory;
import lazy.LazyThreadSafetyMode;
import fragment.callbacks.FragmentViewModelLazy;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import java.util.Objects;

/**
 * Shows a formatted size sum and a second value as plain digits for the device.
 */
public final class UsageFragment extends Fragment {
    private PageItemBinding binding;
    private final Lazy viewModel;

    public UsageFragment() {
        final UsageFragment fragment = this;
        // The view model factory gets the device id from the fragment arguments.
        Function0 factoryProducer = () -> {
            BaseBundle arguments = fragment.R();
            String string;
            // A missing bundle or id becomes an empty id rather than null.
            if (arguments == null || (string = arguments.getString(BaseFragment.DEVICE_ID_ARG)) == null) {
                string = "";
            }
            return new UsageViewModelFactory(string);
        };
        Function0 ownerProducer = new UsageFragmentOwner(fragment);
        // NONE mode resolves the owner once on first use without synchronization; store and extras
        // share this lazy.
        final Lazy lazy = LazyFactory.lazy(LazyThreadSafetyMode.NONE, new UsageStoreOwner(ownerProducer));
        this.viewModel = FragmentViewModelLazy.createViewModelLazy(fragment, Reflection.b(UsageViewModel.class), new UsageStore(lazy), new UsageExtras(null, lazy), factoryProducer);
    }

    private UsageViewModel getViewModel() {
        return (UsageViewModel) this.viewModel.getValue();
    }

    private PageItemBinding getBinding() {
        PageItemBinding it = this.binding;
        // Fails with NullPointerException before onCreateView, while the binding is null.
        Objects.requireNonNull(it);
        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = PageItemBinding.inflate(inflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first label gets the human-readable sum; the second gets the raw long as decimal
        // digits, unformatted.
        getBinding().actionText.setText(getViewModel().getFormattedTotal());
        getBinding().detailText.setText(String.valueOf(getViewModel().getTotalBytes()));
    }
}
