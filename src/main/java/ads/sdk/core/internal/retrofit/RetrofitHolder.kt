package ads.sdk.core.internal.retrofit

import androidx.preference.PreferenceManager

import by.st.dp.DpApplication

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * The ad server's Retrofit client: XML bodies through TikXml (the models' hand-written
 * `$$TypeAdapter`s). The server's address is the preference [PREF_ADS_BASE_URL]; the ad server has
 * no host here, so by default the calls fail and the AdView stays empty. The setting is read at
 * each call (the client is built once), so a changed setting takes effect at once.
 */
object RetrofitHolder {

    const val PREF_ADS_BASE_URL = "ads_base_url"
    const val DEFAULT_ADS_BASE_URL = "https://ads.example/"

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(DEFAULT_ADS_BASE_URL)
            .addConverterFactory(TikXmlConverterFactory.create(TikXml.Builder().exceptionOnUnreadXml(false).build()))
            .client(OkHttpClient.Builder()
                .addInterceptor(Interceptor { toSettingsBaseUrl(it) })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build())
            .build()
    }

    /** Moves a request from the default base URL onto the [PREF_ADS_BASE_URL] setting. */
    private fun toSettingsBaseUrl(chain: Interceptor.Chain): Response {
        val base = PreferenceManager.getDefaultSharedPreferences(DpApplication.instance)
            .getString(PREF_ADS_BASE_URL, DEFAULT_ADS_BASE_URL)!!
        val request = chain.request()
        val relative = request.url().toString().removePrefix(DEFAULT_ADS_BASE_URL)
        return chain.proceed(request.newBuilder().url(HttpUrl.get(base).resolve(relative)!!).build())
    }
}
