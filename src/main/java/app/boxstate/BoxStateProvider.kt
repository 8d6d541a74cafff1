package app.boxstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.box.BoxConnectionManager
import app.common2.LoadState
import app.connect.DataError

/**
 * Load state of the box for the app's merged load state: Loading while the connection of a
 * connected box is checked, then Done, or an Error when the box is connected but its connection
 * is bad. Without a connected box it is Done.
 */
object BoxStateProvider {

    private val state = MutableLiveData<LoadState>(LoadState.Done)

    fun getLiveState(): LiveData<LoadState> = state

    fun reset() {
        if (!BoxConnectionManager.INSTANCE.isConnected()) {
            state.postValue(LoadState.Done)
            return
        }
        state.postValue(LoadState.Loading)
        BoxConnectionManager.INSTANCE.observeConnection { response ->
            state.postValue(if (response.isConnected && !response.isConnectionOk) LoadState.Error(DataError.factory.ofCode(-4)) else LoadState.Done)
        }
    }
}
