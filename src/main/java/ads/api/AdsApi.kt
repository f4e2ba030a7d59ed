/*
 * Holds the process-wide ad state as a single shared instance: a lazily created AdRepo, the
 * channel type, phone number, logger and session job. Proposals are requested only after a session
 * job exists and has completed; advertising is then fetched for those proposals. Each suspend call
 * catches any Exception, logs it, and hands it to onError, except sendAction, which only logs.
 */
package ads.api

import ads.core.tracking.action.model.ActionType
import app.logger.Logger
import ad.model.Advertising
import ad.repo.AdRepo
import ad.repo.AdvertisingFetcher
import ad.repo.ProposalsCoroutine
import ad.repo.RetrofitAdDataSource
import by.st.ads.internal.exception.AdException
import by.st.ads.internal.network.models.response.Proposal
import log.handler.LogHandler
import log.handler.NoOpLogHandler
import kotlinx.coroutines.Job

class AdsApi private constructor() {

    /**
     * The AdRepo and its RetrofitAdDataSource are built only on the first read of client, not when
     * the singleton is created.
     */
    private val clientLazy = lazy { AdRepo(RetrofitAdDataSource()) }
    internal val client: AdRepo get() = clientLazy.value

    /**
     * These must be set before proposals or actions are requested; reading them earlier throws
     * inside the try blocks, where the error is logged.
     */
    internal lateinit var channelType: String
    internal lateinit var phoneNumber: String
    internal var logger = Logger(NoOpLogHandler())
    /**
     * Null means no session was set, so getProposalsForPosition fails with AdException.
     */
    internal var session: Job? = null

    internal suspend fun getAdvertising(
        proposals: List<Proposal>,
        onSuccess: (List<Advertising>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            onSuccess(AdvertisingFetcher(client, proposals).fetch())
        } catch (e: Exception) {
            logger.error("[Ads]", "Advertising was not received cause: ${e.message}")
            onError.invoke(e)
        }
    }

    internal suspend fun getProposalsForPosition(
        position: Int,
        onSuccess: (List<Proposal>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // A missing session is reported through onError like any other failure, not thrown to
            // the caller.
            val session = session ?: throw AdException("Open session before calling AdView's function startProcess()")
            // Wait until the session has been opened before requesting proposals
            if (!session.isCompleted) session.join()
            onSuccess(ProposalsCoroutine(client, channelType, phoneNumber, position).run())
        } catch (e: Exception) {
            logger.error("[Ads]", "Proposals for $position position was not received cause: ${e.message}")
            onError.invoke(e)
        }
    }

    fun setChannelType(channelType: String): AdsApi = this.also { this.channelType = channelType }

    internal suspend fun sendAction(position: Int, actionType: ActionType) {
        try {
            client.dataSource.sendAction(
                this.channelType, position,
                when (actionType) {
                    // The data source receives numeric codes, CLICK as 1 and VIEW as 2; the when
                    // is exhaustive, so a new ActionType needs its own branch.
                    ActionType.CLICK -> 1
                    ActionType.VIEW -> 2
                }
            )
        } catch (e: Exception) {
            // Failures end here: the caller gets no result or error.
            logger.error("[Ads]", "Ads was not send action cause: ${e.message}")
        }
    }

    /** Replaces the default [NoOpLogHandler]. Returns `this` for chaining. */
    fun setLogHandler(logHandler: LogHandler): AdsApi = this.also { logger = Logger(logHandler) }

    companion object {

        private var INSTANCE: AdsApi? = null

        /**
         * Locking on the companion means concurrent first calls still create only one instance.
         */
        fun getInstance(): AdsApi = synchronized(this) {
            INSTANCE ?: AdsApi().also { INSTANCE = it }
        }
    }

}
