package app.common2

import app.connect.DataError

/**
 * Either a Failure with a non-null DataError or a Success with optional data.
 */
sealed class Outcome<out T> {

    class Failure<out T>(val error: DataError) : Outcome<T>()

    // Success() holds null.
    class Success<out T>(val data: T? = null) : Outcome<T>()
}
