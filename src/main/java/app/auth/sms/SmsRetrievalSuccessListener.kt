/*
 * Logs at debug level that the SMS Retriever started; the Void result carries nothing.
 */
package app.auth.sms

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

object SmsRetrievalSuccessListener : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        Log.d(ResetPasswordStep2Fragment.CLASS_TAG, "SmsRetrievalResult status: Success")
    }

}
