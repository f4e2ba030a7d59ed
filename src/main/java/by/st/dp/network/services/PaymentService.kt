/*
 * Declares Retrofit calls for fuel payment: looking up a dispenser by station and number or by a
 * QR body, calculating an order, and making the payment. Three calls carry "@NeedAuth: YES"
 * together with "@Request: Berlio", while the QR lookup carries only "@NeedAuth: HEADER".
 */
package by.st.dp.network.services

import app.fuel.payment2.DispenserBody
import by.st.dp.beans.payment.CalculateOrderBody
import by.st.dp.beans.payment.CalculateOrderResponse
import by.st.dp.beans.payment.Dispenser
import by.st.dp.beans.payment.PaymentResultResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentService {

    @GET("gasstation/getDispencer")
    @Headers(
        "@NeedAuth: YES",
        "@Request: Berlio"
    )
    /**
     * vehicleId and alias are nullable, and Retrofit leaves out null query parameters, so either
     * one may be absent from the URL.
     */
    fun getDispenser(
        @Query("stationId") stationId: Int,
        @Query("dispencerNumber") dispenserNumber: Int,
        @Query("vehicleId") vehicleId: String?,
        @Query("aliasToken") alias: String?
    ): Single<Dispenser>

    @POST("v2/gasstation/qr/getDispenser")
    @Headers("@NeedAuth: HEADER")
    fun getDispenserBtQr(@Body body: DispenserBody): Single<Dispenser>

    @POST("gasstation/calculateOperData")
    @Headers(
        "@NeedAuth: YES",
        "@Request: Berlio"
    )
    fun calculateOrder(@Body body: CalculateOrderBody): Single<CalculateOrderResponse>

    @POST("gasstation/makePayment")
    @Headers(
        "@NeedAuth: YES",
        "@Request: Berlio"
    )
    /**
     * Takes no arguments and sends no body, yet returns a PaymentResultResponse.
     */
    fun makePayment(): Single<PaymentResultResponse>
}
