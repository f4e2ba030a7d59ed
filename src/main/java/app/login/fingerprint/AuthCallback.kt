/*
 * Receives the results of the biometric prompt that FingerprintFragment opens, on the executor
 * that fragment supplies. A temporary or permanent lockout turns the fragment's info line red,
 * shows a matching message and disables the biometry button, so the user cannot reopen the prompt.
 * Any other error code is ignored. A successful scan is passed to the fragment's presenter, which
 * starts the login.
 */
package app.login.fingerprint

import android.widget.Button
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import by.st.drivepay.R

class AuthCallback(val fragment: FingerprintFragment): BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Only the two lockout codes are handled; cancellations and other errors leave the screen
        // unchanged.
        when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> {
                fragment.requireView().findViewById<TextView>(R.id.vInfoMessage)!!
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorError))

                fragment.requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = fragment.getString(R.string.fast_login_fingerprint_block)
                fragment.requireView().findViewById<Button>(R.id.btnBiometry)!!.isEnabled = false
            }

            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                fragment.requireView().findViewById<TextView>(R.id.vInfoMessage)!!
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorError))

                fragment.requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = fragment.getString(R.string.fast_login_fingerprint_permanent_block)
                fragment.requireView().findViewById<Button>(R.id.btnBiometry)!!.isEnabled = false
            }
        }
    }

    /**
     * The result object is not read; the presenter logs in with the stored credentials.
     */
    override fun onAuthenticationSucceeded(results: BiometricPrompt.AuthenticationResult) {
        fragment.getPresenter().loginWithFingerprint()
    }
}
