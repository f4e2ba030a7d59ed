/*
 * Requests proposals for this AdView's position, appends them and calls showProposals. On failure,
 * it reports the error to the listener and clears loadStarted.
 */
package ads.api

import by.st.ads.api.AdView

/********************************
 * Загрузка рекламных предложений
 */
suspend fun AdView.loadProposals() {
    val position = this.position
    loggerHolder
            .getProposalsForPosition(position,
                    onSuccess = { proposals ->
                        this.proposals.addAll(proposals)
                        showProposals()
                    },
                    onError = { ex ->
                        listener?.onError(ex)
                        loadStarted = false
                    })
}
