/*
 * Runs the fingerprint fast-login screen. On creation it wires the buttons, shows the stored login
 * as a phone number and builds a strong-biometric prompt, then opens that prompt at once if the
 * device supports it. Prompt results go to AuthCallback, which either disables the biometry button
 * on lockout or hands a success to the presenter. The presenter is chosen by the fast login mode
 * in the arguments and calls back through the FingerprintView methods here to show progress,
 * success or errors and to navigate. Every status message goes into the same vInfoMessage text
 * view, and its colour marks error, warning or success.
 */
package app.login.fingerprint

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.prefs.LoginStore
import app.util.ErrorHandler
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.drivepay.R
import fastlogin.mode.FastLoginMode
import java.util.UUID

class FingerprintFragment : BaseMvpFragment<FingerprintPresenter, FingerprintView>(), FingerprintView {

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_fast_login_fingerprint

    /**
     * Both are set in onFragmentCreate, and the biometry button's click handler reads them, so
     * they must be built before any click arrives.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onViewReady(savedInstanceState: Bundle?) {

    }

    /**
     * Reading this property always hands the back action to the presenter, which picks goBack or
     * cancelFlow by mode, and then reports false.
     */
    override val isReady: Boolean get() {
        presenter.onBack()
        return false
    }

    /**
     * Uses requireView(), so the view must already be inflated; each findViewById result is
     * force-unwrapped and throws if the layout lacks that id.
     */
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.setOnClickListener {
            presenter.onPasswordLoginClick()
        }

        requireView().findViewById<Button>(R.id.btnBiometry)!!.setOnClickListener {
            biometricPrompt.authenticate(promptInfo)
        }

        val vLogin = requireView().findViewById<TextView>(R.id.vLogin)!!

        val formattedLogin = getString(R.string.fast_login_your_login,
            FormatUtils.formatPhoneNumber(LoginStore.instance.getLogin()))

        vLogin.text = formattedLogin

        // A main-thread executor, so AuthCallback runs on the UI thread and may change views
        // directly.
        val executor = ContextCompat.getMainExecutor(requireContext())

        val authCallback = AuthCallback(this)

        biometricPrompt = BiometricPrompt(this, executor, authCallback)

        // With only BIOMETRIC_STRONG allowed and no device credential, androidx requires a
        // negative button text, or build() throws.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.fast_login_fingerprint_dialog_title))
            .setNegativeButtonText(getString(R.string.fast_login_fingerprint_dialog_cancel_action))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()

        val bm = BiometricManager.from(requireContext())
        // Only BIOMETRIC_SUCCESS opens the prompt automatically. Every other result leaves the
        // biometry button disabled beside a red explanation, and the else branch covers any status
        // code not listed above.
        when (bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                biometricPrompt.authenticate(promptInfo)
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                requireView().findViewById<TextView>(R.id.vInfoMessage)!!
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))

                requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = getString(R.string.fast_login_fingerprint_hasnt_enrolled_state)
                requireView().findViewById<Button>(R.id.btnBiometry)!!.isEnabled = false
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                requireView().findViewById<TextView>(R.id.vInfoMessage)!!
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))

                requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = getString(R.string.fast_login_fingerprint_is_not_detected)
                requireView().findViewById<Button>(R.id.btnBiometry)!!.isEnabled = false
            }

            else -> {
                requireView().findViewById<TextView>(R.id.vInfoMessage)!!
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))

                requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = getString(R.string.fast_login_fingerprint_inconsistent_biometric)
                requireView().findViewById<Button>(R.id.btnBiometry)!!.isEnabled = false
            }
        }
    }

    // Creates the presenter for the fast login mode passed in the arguments.
    override fun createPresenter(): FingerprintPresenter {
        // Reverses newInstance: the stored int is an index into values(). A missing key reads as 0
        // and gives the first constant, and an out-of-range value throws.
        val fastLoginMode = FastLoginMode.values()[requireArguments().getInt(FAST_LOGIN_MODE_EXTRA)]
        return FingerprintPresenterImpl(fastLoginMode)
    }

    override fun showProgress() {
        showTaggedMessage(PROGRESS_DIALOG_TAG, R.string.fast_login_fingerprint_login_progress)
    }

    override fun hideProgress() {
        dismissByTag(PROGRESS_DIALOG_TAG)
    }

    /**
     * Lets the base class report the error first, then shows its user-facing message in the info
     * line in warning colour.
     */
    override fun showError(ex: Throwable) {
        super.showError2(ex)
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWarning))

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = ErrorHandler.toUserMessage(ex, requireContext())
    }

    override fun navigateToHome() {
        baseMvpActivity.trackEvent(Event.ENTER)

        // The push flag comes from the hosting activity's intent and is null when that intent has
        // no extras.
        activityHelper.startActivity(HomeActivity.createIntent(context!!,
            requireActivity().intent.extras?.getBoolean(PUSH_PROCESS_INTENT_EXTRA))
        )
    }

    override fun switchToPasswordLogin() {
        activityHelper.backToRoot()
    }

    override fun cancelFlow() {
        activityHelper.finishActivity()
    }

    override fun goBack() {
        activityHelper.popScreen()
    }

    override fun showSuccess() {
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSuccess))
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.text = getString(R.string.fast_login_fingerprint_success)
    }

    companion object {
        private const val FAST_LOGIN_MODE_EXTRA = "FAST_LOGIN_MODE_EXTRA"
        private const val PROGRESS_DIALOG_TAG = "LOGIN_PROGRESS"
        private const val PUSH_PROCESS_INTENT_EXTRA = "PUSH"

        val TAG: String = FingerprintFragment::class.java.canonicalName!!
        private val INSTANCE_ID = UUID.randomUUID().toString()

        /**
         * Stores the mode as its ordinal, which createPresenter turns back into the enum.
         */
        fun newInstance(fastLoginMode: FastLoginMode): FingerprintFragment {
            val fragment = FingerprintFragment()
            with(Bundle()) {
                putInt(FAST_LOGIN_MODE_EXTRA, fastLoginMode.ordinal)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
