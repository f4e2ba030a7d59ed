/*
 * Implements the data source over a Retrofit AdService. Each method wraps its arguments in a
 * request body led by a fixed code of its own and returns the service's reply. Only the file and
 * proposal calls unwrap the response; the others pass it through.
 */
package ad.repo

import ads.sdk.core.internal.retrofit.RetrofitHolder
import by.st.ads.internal.exception.AdException
import by.st.ads.internal.network.AdService
import by.st.ads.internal.network.models.request.GetAdsRequestBody
import by.st.ads.internal.network.models.request.GetFileRequestBody
import by.st.ads.internal.network.models.request.OpenSessionRequestBody
import by.st.ads.internal.network.models.request.SendActionRequestBody
import by.st.ads.internal.network.models.response.File
import by.st.ads.internal.network.models.response.Proposal
import by.st.ads.internal.network.models.response.ResponseCode

class RetrofitAdDataSource : AdDataSource {

  /**
   * Created once per instance from the shared Retrofit holder; every method below calls it.
   */
  val service = RetrofitHolder.retrofit.create(AdService::class.java)

  override suspend fun getFile(binaryId: Int): File =
    service.getAdFile(GetFileRequestBody(1002, binaryId)).file

  override suspend fun sendAction(
    adUnit: String,
    proposalId: Int,
    actionType: Int
  ): ResponseCode =
    service.sendAction(SendActionRequestBody(1003, adUnit, proposalId, actionType))

  /**
   * Only a null proposals field raises AdException; an empty list is returned unchanged.
   */
  override suspend fun getProposalsForPosition(
    placement: String,
    adUnit: String,
    limit: Int
  ): List<Proposal> =
    service
      .getProposalsForPosition(GetAdsRequestBody(1001, placement, limit, adUnit))
      .proposals
      ?: throw AdException("List of ads is empty")

  override suspend fun openSession(
    adUnit: String,
    advertisingId: String,
    packageName: String
  ): ResponseCode =
    service.openSession(
      OpenSessionRequestBody(
        1004,
        adUnit,
        advertisingId,
        packageName
      )
    )
}
