/*
 * Outcome of an operation: Failure holding a DataError, or Success with optional data.
 */
package app.common2

import app.connect.DataError

sealed class Outcome {

    class Failure(val error: DataError) : Outcome()

    // Success() holds null.
    class Success(val data: Any? = null) : Outcome()
}
