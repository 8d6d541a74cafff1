package app.common2

import app.connect.DataError

/**
 * Either Data with a non-null response or Error with a non-null DataError. Error takes any type
 * argument, so one Error value fits a Result of any type.
 */
sealed class Result<out T> {

    class Data<out T>(val response: T & Any) : Result<T>()

    class Error<out T>(val error: DataError) : Result<T>()
}
