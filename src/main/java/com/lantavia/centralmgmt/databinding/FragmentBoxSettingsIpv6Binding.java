/*
 * Binds the IPv6 settings layout: a switch, a status text, a mode action text and a save button
 * under a LinearLayout root. bind checks each lookup in order and builds the binding only when all
 * four are found, so the NonNull fields hold after construction; otherwise it throws a
 * NullPointerException naming the first missing id. inflate builds the tree and forwards its root
 * to bind.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Views of the box IPv6 settings page.
 */
public final class FragmentBoxSettingsIpv6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from their ids: switchIpv6 comes from R.id.ipv6_switch, and the others from
   * ipv6_status_text, ipv6_mode_action and ipv6_save_button.
   */
  @NonNull
  public final SwitchCompat switchIpv6;

  @NonNull
  public final TextView tvIpv6Status;

  @NonNull
  public final TextView tvModeAction;

  @NonNull
  public final Button btnSave;

  private FragmentBoxSettingsIpv6Binding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switchIpv6, @NonNull TextView tvIpv6Status, @NonNull TextView tvModeAction, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.switchIpv6 = switchIpv6;
    this.tvIpv6Status = tvIpv6Status;
    this.tvModeAction = tvModeAction;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxSettingsIpv6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxSettingsIpv6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_box_settings_ipv6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxSettingsIpv6Binding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the missing view. Example: if
    // the switch and status text are found but ipv6_mode_action is not, the break happens with id
    // equal to R.id.ipv6_mode_action and the save button is never looked up.
    missingId: {
      id = R.id.ipv6_switch;
      SwitchCompat switchIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (switchIpv6 == null) {
        break missingId;
      }

      id = R.id.ipv6_status_text;
      TextView tvIpv6Status = ViewBindings.findChildViewById(rootView, id);
      if (tvIpv6Status == null) {
        break missingId;
      }

      id = R.id.ipv6_mode_action;
      TextView tvModeAction = ViewBindings.findChildViewById(rootView, id);
      if (tvModeAction == null) {
        break missingId;
      }

      id = R.id.ipv6_save_button;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      return new FragmentBoxSettingsIpv6Binding((LinearLayout) rootView, switchIpv6, tvIpv6Status, tvModeAction, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
