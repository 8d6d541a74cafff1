package app.common2

import app.connect.DataError

/**
 * Only the nested states extend this.
 */
sealed class LoadState {

	object Done : LoadState()

	class Error(val error: DataError) : LoadState()

	object Idle : LoadState()

	object Loading : LoadState()

	fun isFinished(): Boolean {
		// Idle and Loading count as unfinished. Error is the finished-with-error state.
		return (this is Done) || (this is Error)
	}
}
