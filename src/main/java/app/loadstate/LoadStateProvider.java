/*
 * Wraps the profile manager's load state: each getLoadState call first clears that state and asks
 * for the profile list to load, then returns the profile manager's LiveData.
 */
package app.loadstate;

import app.common2.LoadState;

import app.devices.list.ProfileManager;

import androidx.lifecycle.LiveData;

public final class LoadStateProvider {

    public static final LoadStateProvider INSTANCE = new LoadStateProvider();

    private LoadStateProvider() {
        // default constructor
    }

    public final LiveData<LoadState> getLoadState() {
        ProfileManager.resetLoadState();
        ProfileManager.ensureListIsLoaded();

        return ProfileManager.getLoadStateData();
    }
}
