/*
 * Declares the Retrofit calls for the client account: login, registration, password reset and
 * change, SMS code confirmation, logout, push token upload and log upload. Most calls carry the
 * "@NeedAuth: YES" header, while login, register and resetPassword are declared without it.
 */
package by.st.dp.network.services

import by.st.dp.beans.authorization.LoginRequest
import by.st.dp.beans.authorization.LoginResponse
import by.st.dp.beans.authorization.UserDataRequest
import by.st.dp.beans.authorization.UserDataResponse
import by.st.dp.beans.authorization.ValidateAuthorizationBySmsCodeResponse
import by.st.dp.beans.common.StatusResponse
import by.st.dp.beans.firebase.FirebaseUserTokenRequest
import by.st.dp.beans.log.LogInfo
import by.st.dp.beans.reset.password.ResetPasswordRequest
import by.st.dp.beans.reset.password.ResetPasswordResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthorizationService {

    @POST("client/authorization")
    fun login(@Body body: LoginRequest): Single<LoginResponse>

    /**
     * The SMS code is sent as the code query parameter of a GET, so it is part of the request URL.
     */
    @GET("client/confirmCode")
    @Headers("@NeedAuth: YES")
    fun validateAuthorizationBySmsCode(@Query("code") code: String): Single<ValidateAuthorizationBySmsCodeResponse>

    @FormUrlEncoded
    @POST("client/setNewPassword")
    @Headers("@NeedAuth: YES")
    fun setNewPassword(@Field("password") newPassword: String): Single<StatusResponse>

    @POST("client/registration")
    fun register(@Body body: UserDataRequest): Single<UserDataResponse>

    @GET("client/logout")
    @Headers("@NeedAuth: YES")
    fun logout(): Single<StatusResponse>

    @POST("client/resetPassword")
    fun resetPassword(@Body body: ResetPasswordRequest): Single<ResetPasswordResponse>

    @POST("client/firebase/token")
    @Headers("@NeedAuth: YES")
    fun setFirebaseUserToken(@Body body: FirebaseUserTokenRequest): Single<StatusResponse>

    /**
     * Posts a LogInfo body and resolves to the same StatusResponse as logout and the token call.
     */
    @POST("client/log")
    @Headers("@NeedAuth: YES")
    fun log(@Body body: LogInfo): Single<StatusResponse>
}
