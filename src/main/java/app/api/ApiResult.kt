/*
 * Result of an API call, as loading, success carrying data, or error carrying a throwable.
 */
package app.api

sealed class ApiResult<out T : Any> {
    class Loading<out T : Any> : ApiResult<T>()
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    data class Error<out T : Any>(val exception: Throwable) : ApiResult<T>()
}
