package app.box.settings;

import app.devices.list.Profile;

/**
 * The profile that the add-user flow is building, until it is saved.
 */
public final class ProfileSessionHolder {
    public static Profile pendingProfile;

    private ProfileSessionHolder() {
    }
}
