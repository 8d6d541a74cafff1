/*
 * Settings screen for editing the box's LAN IPv4 address; it also shows an IPv6 address when the
 * arguments carry one. onActivityCreated reads the arguments, fills the fields and builds an
 * IpAddressInput over the IPv4 field, passing it ipInputListener. That listener then sets whether
 * the save button is enabled and handles each save outcome. A tap on save checks isValid and
 * canSave before calling save. An "ok" result writes the address into RouterSettings.defaultIp and
 * BoxSettingsFragment.pendingLanAddress and pops this screen off the back stack.
 */
package app.box.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;
import app.central.box.IpAddressInput;
import app.setupbox.RouterSettings;

public class BoxLanSettingsFragment extends BaseFragment {

    /**
     * Created only at the end of onActivityCreated, so it is null until then; the click handler
     * checks for that.
     */
    private IpAddressInput ipInput;
    private Button lanSaveButton;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lan_settings;
    }

    @Override
    public boolean handleBackPress() {
        return super.handleBackPress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // The click listener is attached before ipInput exists, which is why it returns early
        // while ipInput is null. Invalid input shows invalid_ip and saves nothing, and valid input
        // is saved only when canSave agrees.
        lanSaveButton = findChildView(R.id.box_lan_save_button);
        lanSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ipInput == null) {
                    return;
                }
                if (!ipInput.isValid()) {
                    if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.invalid_ip);
                    }
                    return;
                }
                if (ipInput.canSave()) {
                    AdobeAnalytics.trackAction("BoxLanSave",
                            "app:central:box:set:lan");
                    hideKeyboard();
                    ipInput.save();
                }
            }
        });

        pageTitle = getString(R.string.settings_lan);
        setHasOptionsMenu(true);
        AdobeAnalytics.trackState("app:central:box:set:lan");

        Bundle args = getArguments();

        boolean hasIPv6 = (args != null) && args.getBoolean("AKG_KEY_HAS_IPv6_ADDRESS", false) ;
        String ipv6Address = (args != null) ? args.getString("AKG_KEY_IPv6_ADDRESS") : null;
        // The IPv6 row is shown only when the flag is true and the address is non-empty; any other
        // combination hides the row entirely.
        if (hasIPv6 && !TextUtils.isEmpty(ipv6Address)) {
            findChildView(R.id.row_settings_ipv6).setVisibility(View.VISIBLE);
            EditText ipv6InputTxt = findChildView(R.id.edit_lan_ipv6);
            ipv6InputTxt.setText(ipv6Address);
        } else {
            findChildView(R.id.row_settings_ipv6).setVisibility(View.GONE);
        }

        String ipv4Address;
        // A missing or empty IPv4 argument falls back to the same literal that is compared against
        // below.
        if (args != null && !TextUtils.isEmpty(args.getString("AKG_KEY_IPv4_ADDRESS"))) {
            ipv4Address = args.getString("AKG_KEY_IPv4_ADDRESS");
        } else {
            ipv4Address = "172.24.1.0";
        }

        View inputView = findChildView(R.id.edit_lan_ipv4);
        ipInput = new IpAddressInput(inputView, "172.24.1.0".equals(ipv4Address)
                ? "" : ipv4Address,
                false, ipInputListener);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Scrolling is enabled only while this screen is resumed and is turned off again in
        // onPause.
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }


    /**
     * Declared as a field initializer so that it already exists when onActivityCreated hands it to
     * the IpAddressInput.
     */
    private final IpAddressInput.IpAddressListener ipInputListener = new IpAddressInput.IpAddressListener() {
        @Override
        public void onValidityChanged(boolean isIpValid) {
            lanSaveButton.setEnabled(isIpValid);
        }

        @Override
        public void onSaveStarted() {
            mainActivity.getStatusManager().showStatus(getString(R.string.status_getting_default_router_address), null);
        }

        @Override
        public void onSaveResult(String reponseCode) {
            // The status shown by onSaveStarted is hidden for every response code before that code
            // is handled.
            if (mainActivity != null) {
                mainActivity.getStatusManager().hideStatus(false);
            }

            // The two address errors share the invalid_ip message, and any code not listed falls
            // to the generic failed_to_update_network message.
            switch (reponseCode) {
                case "error_invalid_address":
                case "error_invalid_range":
                    if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.invalid_ip);
                    }
                    break;

                case "error_ip_conflict":
                    if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.same_lan_ip);
                    }
                    break;

                case "error_same_networks":
                    if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.same_box_networks);
                    }
                    break;

                case "ok":
                    // On success the address is stored in both RouterSettings.defaultIp and
                    // BoxSettingsFragment.pendingLanAddress.
                    RouterSettings.defaultIp = ipInput.getAddress();

                    BoxSettingsFragment.pendingLanAddress = ipInput.getAddress();

                    // The screen is left only after both stored values have been written.
                    if (getParentFragmentManager() != null) {
                        getParentFragmentManager().popBackStack();
                    }
                    break;

                default:
                    if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.failed_to_update_network);
                    }
                    break;

            }

        }
    };
}
