/*
 * Declares Retrofit calls for buying goods at a station: listing goods, fetching an item's
 * details, paying a basket with a card alias, forcing payment of an existing check, and cancelling
 * a basket. Every call sends "@NeedAuth: YES".
 */
package by.st.dp.network.services

import by.st.dp.beans.goods.coffee.CoffeeItemDetails
import by.st.dp.beans.goods.coffee.CoffeeListResponse
import by.st.dp.beans.goods.coffee.GoodsListRequest
import by.st.dp.beans.receipt.GoodReceipt
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface CoffeeService {

    @GET("gasstation/getGoods")
    @Headers("@NeedAuth: YES")
    fun getCoffeeList(@Query("stationId") stationId: Int): Single<CoffeeListResponse>

    @POST("gasstation/basketPayment")
    @Headers("@NeedAuth: YES")
    fun makeCoffeePayment(
        @Query("stationId") stationId: Int,
        @Body body: GoodsListRequest,
        @Query("aliasToken") aliasToken: String
    ): Single<GoodReceipt>

    /**
     * Identifies the basket by checkNo instead of by station id and a goods body.
     */
    @GET("gasstation/forceBasketPayment")
    @Headers("@NeedAuth: YES")
    fun forceBasketPayment(
        @Query("checkNo") checkNo: String,
        @Query("aliasToken") aliasToken: String
    ): Single<GoodReceipt>

    @GET("gasstation/cancelBasket")
    @Headers("@NeedAuth: YES")
    fun cancelBasket(@Query("checkNo") checkNo: String): Single<Any>

    /**
     * Sends stationId and itemId as queries to gasstation/createBasket and decodes the reply as
     * CoffeeItemDetails.
     */
    @GET("gasstation/createBasket")
    @Headers("@NeedAuth: YES")
    fun getCoffeeItemDetails(
        @Query("stationId") stationId: Int,
        @Query("itemId") itemId: Int
    ):Single<CoffeeItemDetails>
}
