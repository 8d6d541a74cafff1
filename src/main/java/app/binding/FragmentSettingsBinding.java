/*
 * View binding for fragment_settings, a LinearLayout root holding the settings RecyclerView bound
 * to R.id.settings_list. inflate creates the layout and passes its root to bind, which returns the
 * binding or throws NullPointerException naming the list's id if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Views of the settings page.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView settingsRv;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView settingsRv) {
    this.rootView = rootView;
    this.settingsRv = settingsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root only when not attaching, so attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A missing list breaks out of the block to the throw below, skipping the return.
    missingId: {
      id = R.id.settings_list;
      RecyclerView settingsRv = ViewBindings.findChildViewById(rootView, id);
      if (settingsRv == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, settingsRv);
    }
    // getResourceName renders the missing id as package:type/name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
