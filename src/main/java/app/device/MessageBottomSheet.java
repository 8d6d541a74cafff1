/*
 * Shows a bottom sheet with an icon, a title and a message in an IconRowBinding layout. show
 * stores the three values and displays the sheet through the manager given at construction.
 * onSaveInstanceState writes the values and onCreate reads them back, so a recreated sheet shows
 * the same content. onViewCreated copies them into the views, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package app.device;

import app.R;
import app.binding.IconRowBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public final class MessageBottomSheet extends BottomSheetDialogFragment {

    @Nullable
    private IconRowBinding binding;
    /**
     * -1 means no icon; onViewCreated then leaves whatever image the layout defines.
     */
    private int iconResId = -1;
    private String title = "";
    private String message = "";
    @Nullable
    private FragmentManager fragmentManager;

    /**
     * The framework uses this constructor when it recreates the fragment. fragmentManager is then
     * null, so show(int, String, String) only stores the values.
     */
    public MessageBottomSheet() {}

    public MessageBottomSheet(@NonNull FragmentManager fm) {
        this.fragmentManager = fm;
    }

    private IconRowBinding getBinding() {
        // Throws NullPointerException if called before onCreateView or after onDestroyView.
        return Objects.requireNonNull(binding);
    }

    public void show(int iconResId, @NonNull String title, @NonNull String message) {
        this.iconResId = iconResId;
        this.title = title;
        this.message = message;
        if (fragmentManager != null) {
            show(fragmentManager, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.RoundedCornersBottomSheetDialogTheme);
        // The bundle is null on first creation. On recreation it restores what onSaveInstanceState
        // wrote, using the same defaults as the field initialisers.
        if (savedInstanceState != null) {
            iconResId = savedInstanceState.getInt("iconResId", -1);
            title = savedInstanceState.getString("title", "");
            message = savedInstanceState.getString("message", "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("iconResId", iconResId);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = IconRowBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped to stop it holding
        // destroyed views.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (iconResId != -1) {
            getBinding().iconImage.setImageResource(iconResId);
        }
        getBinding().titleText.setText(title);
        getBinding().subtitleText.setText(message);
    }
}
