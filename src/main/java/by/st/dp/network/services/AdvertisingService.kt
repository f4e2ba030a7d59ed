/*
 * Declares Retrofit calls that fetch an active banner by its code and post banner statistics; both
 * send the "@NeedAuth: YES" header.
 */
package by.st.dp.network.services

import by.st.dp.beans.advertising.AdvertisingBannerResponse
import by.st.dp.beans.advertising.UpdateStatisticRequestBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface AdvertisingService {

    /**
     * The code argument fills the {code} path segment, and Retrofit URL-encodes it.
     */
    @GET("banner/active/code/{code}")
    @Headers("@NeedAuth: YES")
    fun getBannerByCode(@Path("code") code: String): Single<AdvertisingBannerResponse>

    /**
     * Completable ignores any response body and only signals success or error.
     */
    @POST("banner/statistic")
    @Headers("@NeedAuth: YES")
    fun updateStatistic(@Body body: UpdateStatisticRequestBody): Completable
}
