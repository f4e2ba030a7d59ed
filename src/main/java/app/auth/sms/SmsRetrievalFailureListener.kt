/*
 * Logs at error level, under the step 2 fragment tag, that the SMS Retriever failed to start.
 */
package app.auth.sms

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object SmsRetrievalFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e(ResetPasswordStep2Fragment.CLASS_TAG, "SmsRetrievalResult start failed.", e)
    }

}
