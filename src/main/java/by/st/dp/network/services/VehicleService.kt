/*
 * Declares Retrofit calls that list, add, edit and remove the client's vehicles. Every call sends
 * "@NeedAuth: YES" and resolves to Vehicles.
 */
package by.st.dp.network.services

import by.st.dp.beans.vehicle.AddVehicleBody
import by.st.dp.beans.vehicle.EditVehicleBody
import by.st.dp.beans.vehicle.Vehicles
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface VehicleService {

    @GET("client/vehicleList")
    @Headers("@NeedAuth: YES")
    fun getVehicles(): Single<Vehicles>

    /**
     * The vehicle id is a String sent as a query parameter on a POST that has no body.
     */
    @POST("vehicle/removeVehicle")
    @Headers("@NeedAuth: YES")
    fun removeVehicle(@Query("vehicleId") id: String): Single<Vehicles>

    @POST("vehicle/addVehicle")
    @Headers("@NeedAuth: YES")
    fun addVehicle(@Body body: AddVehicleBody): Single<Vehicles>

    /**
     * The id goes in the query string while the changed fields go in the request body.
     */
    @POST("vehicle/editVehicle")
    @Headers("@NeedAuth: YES")
    fun editVehicle(
        @Query("vehicleId") id: String,
        @Body body: EditVehicleBody
    ): Single<Vehicles>
}
