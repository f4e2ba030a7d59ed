package app.api

import app.auth.SessionHeaderInterceptor
import app.api.convert.GsonResponseConverterFactory
import app.json.PaymentResultDeserializer
import app.json.ReceiptDeserializer
import app.json.ReceiptListDeserializer
import app.json.ServiceDeserializer
import androidx.preference.PreferenceManager
import by.st.dp.DpApplication
import by.st.dp.beans.payment.PaymentResultResponse
import by.st.dp.beans.service.Service
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** The default preferences key of the API base URL (a setting, so tests can point it elsewhere). */
const val PREF_API_BASE_URL = "PREF_API_BASE_URL"
const val DEFAULT_API_BASE_URL = "https://api.example/mobile/"

/**
 * The session id is read once, when this client is built, and handed to SessionHeaderInterceptor.
 * The base URL is read then too, from the default preferences key PREF_API_BASE_URL.
 */
fun createRetrofit(): Retrofit {
    // Logging at BASIC records request and response lines only, not headers or bodies, and each
    // timeout is 60 seconds.
    return Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonResponseConverterFactory(GsonBuilder().let {
            it.registerTypeAdapter(Service::class.java, ServiceDeserializer())
            // Keyed by the full generic type, so this applies to List<Receipt> and not to a raw
            // List.
            it.registerTypeAdapter(ReceiptListType().type, ReceiptListDeserializer())
            it.registerTypeAdapter(ReceiptType().type, ReceiptDeserializer())
            it.registerTypeAdapter(PaymentResultResponse::class.java, PaymentResultDeserializer())
            it.create()
        }))
        .client(OkHttpClient.Builder()
            .addInterceptor(SessionHeaderInterceptor(DpApplication.instance.sessionId))
            .addInterceptor(com.localebro.okhttpprofiler.OkHttpProfilerInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build())
        .baseUrl(PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
            .getString(PREF_API_BASE_URL, DEFAULT_API_BASE_URL)!!)
        .build()
}
