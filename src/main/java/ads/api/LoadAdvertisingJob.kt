/*
 * Fetches advertising for the given proposals through loggerHolder and feeds it into the
 * slideshow. On success, it drops the used proposals, appends the new items, starts the slideshow
 * if it is neither running nor paused, and notifies the listener. Both outcomes reset
 * proposalsShown.
 */
package ads.api

import by.st.ads.internal.network.models.response.Proposal
import by.st.ads.api.AdView

/***************************************
 * Загрузка рекламы для слайдшоу
 */
suspend fun AdView.loadAdvertising(oldAds: List<Proposal>) {
    loggerHolder
            .getAdvertising(oldAds,
                onSuccess = {
                    proposals.removeAll(oldAds)

                    slideshow.items.addAll(it)
                    if (!slideshow.running && !slideshow.paused) {
                        slideshow.start()
                    }
                    listener?.onOpened()
                    proposalsShown = false
                },
                onError = { ex ->
                    listener?.onError(ex)
                    proposalsShown = false
                })
}
