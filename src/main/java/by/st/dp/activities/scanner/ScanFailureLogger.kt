/*
 * Handles failed scan tasks by printing each exception's stack trace.
 */
package by.st.dp.activities.scanner

import com.google.android.gms.tasks.OnFailureListener

object ScanFailureLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
