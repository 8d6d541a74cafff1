/*
 * Handles push broadcasts for a signed-in account. It parses the bundle into an event and reacts
 * by event name. Removal or deletion of the account goes out as package broadcasts plus
 * InvalidCredentials and Logout bus events, which LoginManager handles by clearing stored account
 * data. An account change refreshes user info on a worker thread and then compares the earlier
 * profile fields with the fetched ones. The receiver reads shared account preferences and needs
 * LoginManager to be initialized first.
 */
package app.account;

import events.EventsManager;
import events.ConnectEvent;

import device.DeviceStateUpdater;

import utils.ConnectException;
import utils.SdkUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import events.InvalidCredentialsEvent;
import events.LogoutEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Retrieve push events and send local broadcasts if needed
 */
public class ConnectAccountReceiver extends BroadcastReceiver {

    /**
     * Compares the stored name, email and image with the given values and reports the account
     * state if any of them differs
     */
    private void updateAccountIfChanged(String newMail, String newName, String image) {
        // A null name or image counts as an empty string, so a missing value and an empty stored
        // value compare as equal.
        String nameValue = DefaultValues.orDefault(newName, "");
        String imagePath = DefaultValues.orDefault(image, "");
        String old_mail = AccountPrefs.getInstance().getConnectUserMail();
        String old_name = AccountPrefs.getInstance().getConnectUserName();
        String old_image = AccountPrefs.getInstance().getProfileImageUrl();

        String old_name_ = DefaultValues.orDefault(old_name, "");
        String old_image_ = DefaultValues.orDefault(old_image, "");

        // When called from resetAndUpdate, the parameters hold the values from before the fetch,
        // while the preferences read above hold the fetched ones. A change in mail, name or image
        // therefore triggers the update with the fetched values.
        if (!newMail.equals(old_mail) || !nameValue.equals(old_name_) ||
            !imagePath.equals(old_image_)) {
            DeviceStateUpdater.update(old_name, old_mail, old_image);
        }
    }

    private void resetAndUpdate(String mail, String name, String image) {
        // The fetch runs first and blocks on the network, which is why the caller runs this method
        // on its own thread.
        LoginManager.getInstance().fetchUserInfo();
        updateAccountIfChanged(mail, name, image);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        // Pushes that arrive without a stored user token are dropped, so nothing is torn down for
        // an account that is already gone.
        if (!AccountHelper.hasUserToken()) return;

        String action = intent.getAction();
        if (action != null && action.equals("com.lantavia.fcm.intent.RECEIVE")) {
            Bundle extras = intent.getExtras();
            ConnectEvent event = EventsManager.parseBundle(extras);
            if (event == null) return;

            String event_name = event.getEventName();
            SdkUtils.logDebug("ConnectAccountReceiver", "onReceive() event " + event);
            switch (event_name) {
                case "device_removed":
                case "account_deleted":

                    // setPackage keeps the system-wide copy of this broadcast inside this app.
                    Intent deviceRemovedIntent = new Intent("com.bd.android.shared.DEVICE_REMOVED");
                    deviceRemovedIntent.setPackage(context.getPackageName());
                    try {
                        if (LoginManager.getInstance() != null) {
                            SdkUtils.notifyAccountRemoved(LoginManager.getInstance().getProfile(), event_name);
                        }
                    } catch (ConnectException ignored) {
                        //ignored
                    }

                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                    lbm.sendBroadcast(deviceRemovedIntent);
                    // The same intent is sent both through the local manager and through the
                    // system, so receivers of either kind in this package see it.
                    context.sendBroadcast(deviceRemovedIntent);

                    // The event tag is the upper-cased event name; for example "device_removed"
                    // becomes "DEVICE_REMOVED".
                    EventBus.getDefault().post(new InvalidCredentialsEvent(event_name.toUpperCase()));
                    SdkUtils.logDebug("EVENTBUS", "ConnectAccountReceiver posted a " + event_name + " event");

                    EventBus.getDefault().post(new LogoutEvent());
                    SdkUtils.logDebug("EVENTBUS", "ConnectAccountReceiver posted a Logout event");

                    break;
                case "account_changed":
                    // The current values are captured here, before the worker thread refreshes
                    // them, so the later comparison sees old values against new ones.
                    String mail = AccountPrefs.getInstance().getConnectUserMail();
                    String name = AccountPrefs.getInstance().getConnectUserName();
                    String currentImage = AccountPrefs.getInstance().getProfileImageUrl();

                    new Thread(() -> resetAndUpdate(mail, name, currentImage)).start();
                    break;
            }
        }
    }
}
