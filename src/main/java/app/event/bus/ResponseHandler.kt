/*
 * Routes an untyped bus value to the loading, success or error callback, depending on which
 * ApiResult case it is.
 */
package app.event.bus

import app.api.ApiResult

class ResponseHandler<T>(
    private val onLoading: () -> Unit,
    private val onSuccess: (T) -> Unit,
    private val onError: (Throwable) -> Unit
) : (Any) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any) {
        // Any value that is not one of these three cases is ignored.
        when (result) {
            is ApiResult.Loading<*> -> onLoading()
            is ApiResult.Success<*> -> onSuccess(result.data as T)
            is ApiResult.Error<*> -> onError(result.exception)
        }
    }
}
