/*
 * Declares the Retrofit calls to the ad server as four suspending POST requests. All of them go to
 * the same relative path with an XML Content-Type, so the server can tell the operations apart
 * only by the request body type. Each call returns a parsed response model, either a response
 * code, proposals or a file, and is meant to run inside a coroutine.
 */
package by.st.ads.internal.network

import by.st.ads.internal.network.models.request.GetAdsRequestBody
import by.st.ads.internal.network.models.request.GetFileRequestBody
import by.st.ads.internal.network.models.request.OpenSessionRequestBody
import by.st.ads.internal.network.models.request.SendActionRequestBody
import by.st.ads.internal.network.models.response.FileResponse
import by.st.ads.internal.network.models.response.ProposalsResponse
import by.st.ads.internal.network.models.response.ResponseCode

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AdService {
    @Headers("Content-Type: application/xml")
    @POST("YOUR_CLIENT_GUID")
    suspend fun openSession(
        @Body request: OpenSessionRequestBody,
    ): ResponseCode

    @Headers("Content-Type: application/xml")
    @POST("YOUR_CLIENT_GUID")
    suspend fun getProposalsForPosition(
        @Body request: GetAdsRequestBody,
    ): ProposalsResponse

    @Headers("Content-Type: application/xml")
    @POST("YOUR_CLIENT_GUID")
    suspend fun getAdFile(
        @Body request: GetFileRequestBody,
    ): FileResponse

    @Headers("Content-Type: application/xml")
    @POST("YOUR_CLIENT_GUID")
    suspend fun sendAction(
        @Body request: SendActionRequestBody,
    ): ResponseCode
}
