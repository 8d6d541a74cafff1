/*
 * Combines the load states of devices, the profile list, subscriptions and the box into one
 * LiveData. Static setup registers the four sources with MergeLiveData, whose observer folds their
 * current values into a single state that getState exposes. refresh, when forced or while any
 * source is loading, reloads the sources. When online devices exist it first checks the box
 * connection, and a connected but failing link turns the merged state into an error instead.
 */
package app.loadstate;

import app.boxstate.BoxStateProvider;

import app.common2.LoadState;

import app.connect.DataError;

import app.device2.DeviceManagerV2;

import app.devices.list.ProfileManager;

import app.subscription.SubscriptionManager;

import app.box.BoxConnectionManager;

import kotlin.Unit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public final class LoadStateMerger {

    public static final LoadStateMerger INSTANCE = new LoadStateMerger();
    private static final MergeLiveData merger;
    private static final LiveData<LoadState> state;
    // stability flags
    public static final int STABILITY;

    static {
        merger = new MergeLiveData().addSource(DeviceManagerV2.INSTANCE.getStatusLive())
                .addSource(ProfileManager.getLoadStateData()).addSource(SubscriptionManager.getStateLiveData())
                .addSource(BoxStateProvider.INSTANCE.getLiveState());
        state = merger.build();
        STABILITY = 8;
    }

    private LoadStateMerger() {
        // default constructor
    }

    /**
     * Reloads all four sources. The LiveData returned by getLoadState is discarded; the call is
     * made for its side effect of resetting and reloading the profile list.
     */
    private void resetAll() {
        LoadStateProvider.INSTANCE.getLoadState();
        SubscriptionManager.refreshSubscriptions();
        BoxStateProvider.INSTANCE.reset();
        DeviceManagerV2.INSTANCE.refreshDevices(true);
    }

    /**
     * Does nothing unless forced or some source currently reports Loading. With online devices the
     * reload waits on the box connection check; without them it runs at once.
     */
    private void applyState(final boolean force) {
        if (force ||
                DeviceManagerV2.getSyncStatus() instanceof LoadState.Loading ||
                ProfileManager.getLoadState() instanceof LoadState.Loading ||
                SubscriptionManager.getState() instanceof LoadState.Loading ||
                BoxStateProvider.INSTANCE.getLiveState().getValue() instanceof LoadState.Loading) {
            if (DeviceManagerV2.hasOnlineDevices()) {
                BoxConnectionManager.INSTANCE.observeConnection(LoadStateMerger::onSyncResult);
            } else {
                resetAll();
            }
        }
    }

    /**
     * Connected with a bad link forces an Error into the merged state without touching the
     * sources. Any other outcome, including not connected, reloads every source.
     */
    private static Unit onSyncResult(BoxConnectionManager.BoxConnectionResponse it) {
        if(it.isConnected() && !it.isConnectionOk()){
            merger.setFailed();
        } else {
            LoadStateMerger.INSTANCE.resetAll();
        }
        return Unit.INSTANCE;
    }

    public final void refresh(final boolean force) {

        applyState(force);
    }

    public final LiveData<LoadState> getState() {
        return state;
    }

    public static final class MergeLiveData {
        private final List<LiveData<LoadState>> sources = new ArrayList<>();
        private final MediatorLiveData<LoadState> merged = new MediatorLiveData<>();
        private final Observer<LoadState> observer = it -> computeState(this, it);

        public MergeLiveData() {
            merged.setValue(LoadState.Loading.INSTANCE);
        }

        /**
         * Ignores the emitted value and rereads every source. Priority: any Idle gives Idle, then
         * any Loading gives Loading, then the first Error in source order is copied, and otherwise
         * the result is Done, which also covers sources still holding null. Example: Done,
         * Loading, Error(e), Done gives Loading; Done, Done, Error(e), Done gives Error(e).
         */
        private static void computeState(final MergeLiveData instance, LoadState it) {
            LoadState result=null;

            if (instance.sources.stream().anyMatch(stateLiveData -> stateLiveData.getValue() instanceof LoadState.Idle)) {
                result = LoadState.Idle.INSTANCE;
            } else if (instance.sources.stream().anyMatch(stateLiveData -> Objects.equals(stateLiveData.getValue(), LoadState.Idle.INSTANCE) || Objects.equals(stateLiveData.getValue(), LoadState.Loading.INSTANCE))) {
                result = LoadState.Loading.INSTANCE;
            } else if (instance.sources.stream().anyMatch(stateLiveData -> stateLiveData.getValue() instanceof LoadState.Error)) {
                LiveData<LoadState> errorSource = instance.sources.stream().filter(stateLiveData -> stateLiveData.getValue() instanceof LoadState.Error).findFirst().orElse(null);
                LoadState errorState = errorSource != null ? errorSource.getValue() : null;
                result = errorState instanceof LoadState.Error ?
                        new LoadState.Error(((LoadState.Error) errorState).getError()) :
                        new LoadState.Error(DataError.Companion.fromCode(-8));
            } else {
                result = LoadState.Done.INSTANCE;
            }

            // Only a change of state class is emitted, so an Error followed by a different Error
            // is not published. A null previous value counts as Loading.
            final LoadState previousState = Optional.ofNullable(instance.merged.getValue()).orElse(LoadState.Loading.INSTANCE);
            if (result.getClass() != previousState.getClass()) {
                instance.merged.setValue(result);
            }
        }

        public final MergeLiveData addSource(final LiveData<LoadState> source) {
            if (!sources.contains(source)) {
                sources.add(source);
            }
            return this;
        }

        /**
         * Call this after all addSource calls: sources added later are read by computeState but
         * never trigger it.
         */
        public final LiveData<LoadState> build() {
            sources.forEach(it -> merged.addSource(it, this.observer));
            return merged;
        }

        /**
         * Bypasses the class comparison in computeState, so it replaces even an existing Error.
         */
        public final void setFailed() {
            merged.setValue(new LoadState.Error(DataError.Companion.fromCode(-4)));
        }


    }
}
