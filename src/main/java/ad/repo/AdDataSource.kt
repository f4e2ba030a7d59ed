/*
 * Suspending contract for the ad backend: it loads proposals for a placement, downloads files by
 * binary id, opens a session and reports actions on a proposal.
 */
package ad.repo

import by.st.ads.internal.network.models.response.File
import by.st.ads.internal.network.models.response.Proposal
import by.st.ads.internal.network.models.response.ResponseCode

interface AdDataSource {

  suspend fun getFile(binaryId: Int): File

  suspend fun sendAction(
    adUnit: String,
    proposalId: Int,
    actionType: Int
  ): ResponseCode

  suspend fun getProposalsForPosition(
    placement: String,
    adUnit: String,
    limit: Int
  ): List<Proposal>

  suspend fun openSession(
    adUnit: String,
    advertisingId: String,
    packageName: String
  ): ResponseCode
}
