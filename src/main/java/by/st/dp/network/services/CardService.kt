/*
 * Declares Retrofit calls for the client's means of payment: listing, unbinding, editing card
 * properties, binding a ZentaDor card by number and PIN, and binding a bank card. Unbind and both
 * edit calls return the same MeansOfPayment type as getMeansOfPayment. The bank card binding is
 * split into an amount calculation call and a bindingCard call.
 */
package by.st.dp.network.services

import by.st.dp.beans.card.BindCardResponse
import by.st.dp.beans.card.EditZentaDor
import by.st.dp.beans.card.EditPaymentCard
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.card.PreBindCardResponse
import by.st.dp.beans.common.StatusResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CardService {

    @GET("client/cards")
    @Headers("@NeedAuth: YES")
    fun getMeansOfPayment(): Single<MeansOfPayment>

    @GET("card/unBindCard")
    @Headers("@NeedAuth: YES")
    fun unbindMeanOfPayment(@Query("aliasToken") aliasToken: String): Single<MeansOfPayment>

    /**
     * editZentaDor and editPaymentCard post to the same path and differ only in the body type
     * sent.
     */
    @POST("card/setCardProperty")
    @Headers("@NeedAuth: YES")
    fun editZentaDor(@Body body: EditZentaDor): Single<MeansOfPayment>

    @POST("card/setCardProperty")
    @Headers("@NeedAuth: YES")
    fun editPaymentCard(@Body body: EditPaymentCard): Single<MeansOfPayment>

    /**
     * Unlike the unbind and edit calls, this resolves to a StatusResponse rather than a
     * MeansOfPayment.
     */
    @GET("zentaDor/bindZentaDor")
    @Headers("@NeedAuth: YES")
    fun bindZentaDor(@Query("cardNumber") cardNumber: String, @Query("pinCode") pinCode: String):
            Single<StatusResponse>

    /**
     * bankName is nullable, and Retrofit omits a query parameter whose value is null, so a null
     * sends the request with no bankName.
     */
    @GET("card/calculateBindingAmount")
    @Headers("@NeedAuth: YES")
    fun preBindPaymentCard(@Query("bankName") bankName: String?): Single<PreBindCardResponse>

    @GET("card/calculateReBindingAmount")
    @Headers("@NeedAuth: YES")
    fun preRebindPaymentCard(@Query("aliasToken") aliasToken: String): Single<PreBindCardResponse>

    /**
     * The nullable bankName argument is sent under the query name bin and is left out of the URL
     * when null.
     */
    @GET("card/bindingCard")
    @Headers("@NeedAuth: YES")
    fun bindPaymentCard(
        @Query("initialOperId") initialOperId: Int,
        @Query("bin") bankName: String?
    ): Single<BindCardResponse>
}
