/*
 * Wraps Retrofit's Gson converter so that a response body carrying a server error is thrown as a
 * DpException instead of being decoded. Request and string conversions go straight to a
 * GsonConverterFactory built from the same Gson, and only response conversion is intercepted. The
 * inner converter reads the whole body as text and checks it for the error marker. A normal body
 * is rebuilt and passed to the Gson converter; an error body is parsed into a map to get its code
 * and description.
 */
package app.api.convert

import app.base.fragment.FormatUtils.fromJsonToMap
import by.st.dp.beans.common.DpException
import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GsonResponseConverterFactory(val gson: Gson) : Converter.Factory() {

    private val gsonConverterFactory: GsonConverterFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Every response type is wrapped, so the error check runs on every response this Retrofit
        // decodes.
        return ErrorAwareResponseConverter(gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)!! as Converter<ResponseBody, Any>)
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        return gsonConverterFactory.stringConverter(type, annotations, retrofit)
    }

    // Bodies containing "errorCode" are server errors and are thrown as DpException
    inner class ErrorAwareResponseConverter(private val converter: Converter<ResponseBody, Any>) : Converter<ResponseBody, Any> {
        override fun convert(responseBody: ResponseBody): Any {
            // The body can be read only once, so the text is kept and a new body with the same
            // content type is built from it.
            var stringResponse = responseBody.string()
            if (!stringResponse.contains("\"errorCode\":")) {
                return converter.convert(ResponseBody.create(responseBody.contentType(), stringResponse))!!
            } else {
                if (stringResponse.contains("items")) {
                    // Drops an empty items entry before map parsing; for example
                    // {"errorCode":"E1","items":[]} becomes {"errorCode":"E1"}.
                    stringResponse = stringResponse.replace(",\"items\":[]", "")
                }
                val map = gson.fromJsonToMap(stringResponse)
                // Missing keys fall back, so a DpException is always thrown, even without a code
                // or description.
                val errorCode = map["errorCode"] ?: "UNKNOWN_CODE"
                val errorDescription = map["errorDescription"] ?: "UNKNOWN_ERROR"
                throw DpException(errorCode, errorDescription)
            }
        }
    }
}
