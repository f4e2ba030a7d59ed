/*
 * Listener with one method each for opening, closing and errors; the error method receives the
 * exception.
 */
package ads.api

interface AdsCallback {
    fun onOpened()
    fun onClosed()
    fun onError(exception: Exception)
}
