/*
 * Listener given to RouterSettings.pushSettings when the default-password task is unavailable.
 * onUnavailable clears defaultPasswordPending and calls finishWifiChange; onSuccess does nothing.
 * onResult subtracts 200 from attemptCount before handleWifiResult, as the failed-task path in
 * resetDefaultPassword does.
 */
package app.box.settings;

import app.connect.DataError;

public final class WifiPasswordCallback implements BoxWifiSettingsFragment.WifiResultListener {

    final BoxWifiSettingsFragment fragment;

    WifiPasswordCallback(BoxWifiSettingsFragment boxWifiSettingsFragment) {
        this.fragment = boxWifiSettingsFragment;
    }

    @Override
    public void onUnavailable() {
        BoxWifiSettingsFragment.access$setDefaultPasswordPending(this.fragment, Boolean.FALSE);
        BoxWifiSettingsFragment.access$finishWifiChange(this.fragment);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onResult(DataError dataError) {
        BoxWifiSettingsFragment boxWifiSettingsFragment = this.fragment;
        // Example: a count of 0 becomes -200, the value to which handleWifiResult gives its
        // dedicated message.
        BoxWifiSettingsFragment.access$setAttemptCount(boxWifiSettingsFragment, BoxWifiSettingsFragment.access$getAttemptCount(boxWifiSettingsFragment) - 200);
        BoxWifiSettingsFragment.access$handleWifiResult(this.fragment, dataError);
    }
}
