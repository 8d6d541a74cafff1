/*
 * Listener given to RouterSettings.saveSettings when the on/off task is unavailable. onUnavailable
 * counts as completion: it clears wifiStatePending and calls finishWifiChange. onResult shows the
 * error message, and onSuccess does nothing.
 */
package app.box.settings;

import app.connect.DataError;

public final class WifiChangeCallback implements BoxWifiSettingsFragment.WifiResultListener {

    final BoxWifiSettingsFragment fragment;

    WifiChangeCallback(BoxWifiSettingsFragment boxWifiSettingsFragment) {
        this.fragment = boxWifiSettingsFragment;
    }

    @Override
    public void onUnavailable() {
        BoxWifiSettingsFragment.access$setWifiStatePending(this.fragment, Boolean.FALSE);
        BoxWifiSettingsFragment.access$finishWifiChange(this.fragment);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onResult(DataError dataError) {
        BoxWifiSettingsFragment.access$handleWifiResult(this.fragment, dataError);
    }
}
