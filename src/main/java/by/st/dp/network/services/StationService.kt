/*
 * Declares Retrofit calls for stations: a full service list posted with "@NeedAuth: HEADER", plus
 * filter loading and filter application sent with "@NeedAuth: YES".
 */
package by.st.dp.network.services

import by.st.dp.beans.service.Services
import by.st.dp.beans.service.station.ApplyFilters
import by.st.dp.beans.service.station.Filters
import by.st.dp.beans.service.station.StationListRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface StationService {

    @POST("v2/services/fullServiceList")
    @Headers("@NeedAuth: HEADER")
    fun getServices(@Body body: StationListRequest): Single<Services>

    @GET("client/getFilters")
    @Headers("@NeedAuth: YES")
    fun getFilters(): Single<Filters>

    /**
     * Returns the same Services type as getServices.
     */
    @POST("client/applyFilters")
    @Headers("@NeedAuth: YES")
    fun applyFilters(@Body body: ApplyFilters): Single<Services>
}
