/*
 * Shows a DNS settings form for one box and leaves the page once the settings loader finishes or
 * asks for a retry. On creation it builds a DnsSettingsView over the layout's container, passing
 * the IPv6 flag from the arguments, and has it load the server status for the current device. The
 * send button forwards to saveChanges. The loader reports back through loaderCallback, which
 * clears the loading state, shows an error message or toggles the send button. The paused flag,
 * set when state is saved and cleared on resume, keeps dismissLoading from popping the back stack
 * after state has been saved.
 */
package app.box.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;
import app.central.box.DnsSettingsView;

public class BoxDnsFragment extends BaseFragment {

    private boolean paused = false;
    private Button dnsButton;
    private DnsSettingsView dnsLoader;

    /**
     * Receives every outcome of the DnsSettingsView. The loaded and retry paths both leave the
     * page, while an error keeps the page open and only stops loading and shows a message.
     */
    private final DnsSettingsView.DnsSettingsListener loaderCallback = new DnsSettingsView.DnsSettingsListener() {
        @Override
        public void onSettingsLoaded() {
            dismissLoading();
        }

        @Override
        public void onErrorHandled() {
            if (mainActivity != null) {
                mainActivity.getStatusManager().setLoading(false);
            }

            if (mainActivity != null) {
                mainActivity.showMessageRes(R.string.box_dns_update_failed);
            }
        }

        @Override
        public void onRetryRequested() {
            dismissLoading();
        }

        @Override
        public void setProgressVisible(boolean visible) {
            // The send button's enabled state follows the loader's flag directly: true enables it
            // and false disables it.
            setButtonEnabled(visible);
        }

        @Override
        public void onRequestStarted() {
            mainActivity.getStatusManager().setStatus(3);
        }
    };


    /**
     * Loading is cleared through the static activity reference, which is checked separately from
     * this fragment's mainActivity field. The page is popped only while state has not been saved.
     */
    private void dismissLoading() {
        MainActivity activity = MainActivity.getActivity();
        if (activity != null) {
            activity.getStatusManager().setLoading(false);
        }

        if (mainActivity != null && !paused) {
            mainActivity.getSupportFragmentManager().popBackStack();
        }
    }

    private void setButtonEnabled(boolean enabled) {
        if (dnsButton != null) {
            dnsButton.setEnabled(enabled);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_box_dns;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Missing arguments and a missing key both give false.
        boolean hasIPv6 = args != null && args.getBoolean("AKG_KEY_HAS_IPv6_ADDRESS", false);

        dnsButton = findChildView(R.id.dns_send);
        dnsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                if (dnsLoader != null) {
                    mainActivity.getStatusManager().setStatus(3);
                    dnsLoader.saveChanges();
                }
            }
        });
        // Send starts disabled, and only setProgressVisible enables it.
        setButtonEnabled(false);

        pageTitle = getString(R.string.device_net_dns);
        mainActivity.setToolbarVisible(true);

        AdobeAnalytics.trackState("app:central:box:set:dns");

        View container = findChildView(R.id.dns_container);
        // dnsLoader is assigned before the load starts, so the click handler's null check passes
        // from here on.
        dnsLoader = new DnsSettingsView(container, loaderCallback, hasIPv6, "app:central:box:set:dns");

        mainActivity.getStatusManager().setStatus(3);
        dnsLoader.refreshServerStatus(getDeviceId2());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

        if (mainActivity != null) {
            mainActivity.setScrollEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (mainActivity != null) {
            mainActivity.setScrollEnabled(true);
        }
    }

    // Once the state is saved, back navigation is no longer attempted.
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        paused = true;
        super.onSaveInstanceState(bundle);
    }
}
