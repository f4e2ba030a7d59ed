/*
 * Declares the Retrofit calls for cafe orders at a station: loading goods, creating, paying and
 * cancelling an order, reading its receipt and checking it through the barman endpoints. Apart
 * from getGoodsList, createOrder and getLoyalCardBonus, the calls identify the order by a checkNo
 * query value. Every call sends "@NeedAuth: YES".
 */
package by.st.dp.network.services

import by.st.dp.beans.goods.cafe.CafeMeldelixResponse
import by.st.dp.beans.goods.cafe.CafeGoodsResponse
import by.st.dp.beans.goods.coffee.GoodsListRequest
import by.st.dp.beans.profile.LoyaltyCardBonusResponse
import by.st.dp.beans.receipt.GoodReceipt
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CafeService {

    @GET("cafe/getGoods")
    @Headers("@NeedAuth: YES")
    fun getGoodsList(@Query("stationId") stationId: Int): Single<CafeGoodsResponse>

    /**
     * The goods list goes in the body, while station id, card alias, time and bonus points go as
     * query parameters, with toTime passed as an already formatted string.
     */
    @POST("cafe/createOrder")
    @Headers("@NeedAuth: YES")
    fun createOrder(
        @Query("stationId") stationId: Int,
        @Body body: GoodsListRequest,
        @Query("aliasToken") aliasToken: String,
        @Query("toTime") time: String,
        @Query("bonusPoints") bonusPoints: Int
    ): Single<GoodReceipt>

    /**
     * This overload sends only checkNo, while the other payOrder posts to the same path with an
     * added aliasToken query.
     */
    @POST("cafe/paymentOrder")
    @Headers("@NeedAuth: YES")
    fun payOrder(@Query("checkNo") checkNo: String): Single<GoodReceipt>

    /** Starts paying an order from its check with the chosen card. */
    @POST("cafe/paymentOrder")
    @Headers("@NeedAuth: YES")
    fun payOrder(@Query("checkNo") checkNo: String, @Query("aliasToken") aliasToken: String): Single<GoodReceipt>

    /**
     * Completable parses no body, so the caller learns only whether the request succeeded.
     */
    @GET("cafe/cancelOrder")
    @Headers("@NeedAuth: YES")
    fun cancelOrder(@Query("checkNo") checkNo: String): Completable

    @POST("v2/gasstation/loyalCard")
    @Headers("@NeedAuth: YES")
    fun getLoyalCardBonus(@Query("stationId") stationId: Int): Single<LoyaltyCardBonusResponse>

    /**
     * The qrCode argument is sent under the query name checkNo.
     */
    @GET("gasstation/operation")
    @Headers("@NeedAuth: YES")
    fun getCafeReceipt(@Query("checkNo") qrCode: String): Single<GoodReceipt>

    @POST("cafe/checkBarmanOrder")
    @Headers("@NeedAuth: YES")
    fun checkMeldelixOrder(@Query("checkNo") checkNo: String): Single<CafeMeldelixResponse>

    /**
     * Takes the same checkNo as checkMeldelixOrder but posts to the auto-complete endpoint.
     */
    @POST("cafe/checkBarmanOrderAutoComplete")
    @Headers("@NeedAuth: YES")
    fun checkMeldelixOrderTest(@Query("checkNo") checkNo: String): Single<CafeMeldelixResponse>
}
