/*
 * Declares one call that posts a GetFinesRequest and returns Fines, marked with both the NeedAuth
 * header and "@Request: Mvd".
 */
package by.st.dp.network.services

import by.st.dp.beans.fine.Fines
import by.st.dp.beans.fine.GetFinesRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FineService {

    @POST("fine/getFines")
    @Headers("@NeedAuth: YES",
        "@Request: Mvd")
    fun getFines(@Body body: GetFinesRequest): Single<Fines>
}
