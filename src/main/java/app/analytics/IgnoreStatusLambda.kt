/*
 * Singleton callback that accepts any StatusResponse and does nothing with it.
 */
package app.analytics

import by.st.dp.beans.common.StatusResponse

internal object IgnoreStatusLambda: (StatusResponse) -> Unit {
    override fun invoke(p1: StatusResponse) {

    }
}
