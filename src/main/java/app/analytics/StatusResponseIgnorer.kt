/*
 * Accepts a StatusResponse and ignores it, so results are dropped.
 */
package app.analytics

import by.st.dp.beans.common.StatusResponse

internal object StatusResponseIgnorer : Function1<StatusResponse, Unit> {

    override fun invoke(statusResponse: StatusResponse) {
    }

}
