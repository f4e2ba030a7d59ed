/*
 * Declares Retrofit calls for the client's profile data: reading the profile, notifications and
 * receipts, and setting locale, document status, loyalty card, tank size, location and admin mode.
 * Every call sends "@NeedAuth: YES", and most of them resolve to StatusResponse.
 */
package by.st.dp.network.services

import by.st.dp.beans.common.StatusResponse
import by.st.dp.beans.document.DocumentStatusBody
import by.st.dp.beans.notifications.Notifications
import by.st.dp.beans.profile.LocaleRequest
import by.st.dp.beans.profile.Profile
import by.st.dp.beans.profile.UserLocationInfo
import by.st.dp.beans.receipt.Receipts
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ProfileService {

    @GET("client/profile")
    @Headers("@NeedAuth: YES")
    fun getProfile(): Single<Profile>

    @GET("client/notifications")
    @Headers("@NeedAuth: YES")
    fun getNotifications(): Single<Notifications>

    /**
     * Receipts are read from the gasstation/operationsList path rather than a client path.
     */
    @GET("gasstation/operationsList")
    @Headers("@NeedAuth: YES")
    fun getReceipts(): Single<Receipts>

    @POST("client/setLocale")
    @Headers("@NeedAuth: YES")
    fun setLocale(@Body localeRequest: LocaleRequest): Single<StatusResponse>

    /**
     * The only call in this interface declared to return Observable rather than Single.
     */
    @POST("client/setDocumentsStatus")
    @Headers("@NeedAuth: YES")
    fun setDocumentsStatus(@Body documentStatusBody: DocumentStatusBody): Observable<Any>

    /**
     * The loyalty card number goes in the discountCardNumber query parameter of a GET.
     */
    @GET("client/setLoyalCard")
    @Headers("@NeedAuth: YES")
    fun setLoyaltyCardNumber(@Query("discountCardNumber") number: String): Single<StatusResponse>

    /**
     * Retrofit writes the Double into the query string as text, so 45.0 becomes tankSize=45.0.
     */
    @GET("client/setTankSize")
    @Headers("@NeedAuth: YES")
    fun setTankSize(@Query("tankSize") tankSize: Double): Single<StatusResponse>

    @POST("client/coordinates")
    @Headers("@NeedAuth: YES")
    fun setUserLocationInfo(@Body data: UserLocationInfo): Single<StatusResponse>

    /**
     * A GET with no parameters whose reply is a StatusResponse, like the other setters.
     */
    @GET("client/enableAdminMode")
    @Headers("@NeedAuth: YES")
    fun enableAdminMode(): Single<StatusResponse>
}
