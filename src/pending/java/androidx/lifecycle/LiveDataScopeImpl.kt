/*
 * Publishes values from a liveData builder block into its CoroutineLiveData. emit switches to
 * Dispatchers.Main.immediate, which replaces any dispatcher in the given context because it is
 * added last, then clears the target's source and sets the value.
 */
package androidx.lifecycle

import android.annotation.SuppressLint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveDataScopeImpl<T>(
    var target: CoroutineLiveData<T>,
    context: CoroutineContext
) : LiveDataScope<T> {

    private val context: CoroutineContext = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) = withContext(context) {
        target.clearSource()
        target.value = value
    }
}
