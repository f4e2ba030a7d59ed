/*
 * Runs the second reset-password screen, where the SMS code is meant to arrive on its own.
 * onFragmentCreate labels the form with the step-1 phone number and binds three click listeners by
 * index. onViewReady subscribes the presenter to incoming codes and starts the Play services SMS
 * Retriever. The presenter drives the rest through the view methods: it shows or dismisses tagged
 * progress dialogs and moves on to step 3. onDestroyView ends the subscription before the base
 * teardown.
 */
package app.auth.sms

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.resetpassword.step3.ResetPasswordStep3Fragment
import by.st.dp.beans.reset.password.ResetPasswordResponse
import by.st.drivepay.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.rengwuxian.materialedittext.MaterialEditText

class ResetPasswordStep2Fragment : BaseMvpFragment<ResetPasswordStep2Presenter, ResetPasswordStep2View>(), ResetPasswordStep2View {

    /**
     * This is the step-1 response read from the fragment arguments. It is lateinit and set only in
     * createPresenter, so any read before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var resetPasswordResponse: ResetPasswordResponse

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Setup text
        val vInfoMessage = view!!.findViewById<TextView>(R.id.vInfoMessage)!!
        // The info text gets the phone number from the step-1 response, formatted by FormatUtils.
        vInfoMessage.text = getString(
            R.string.reset_password_step2_sms_auto_message,
            FormatUtils.formatPhoneNumber(resetPasswordResponse.phone)
        )
        view!!.findViewById<TextView>(R.id.smsCodeLabel)!!.text = getString(R.string.reset_password_step2_sms_auto_label)
        view!!.findViewById<MaterialEditText>(R.id.smsCode)!!.hint = getString(R.string.reset_password_step2_sms_auto_hint)

        // Setup controller callbacks
        view!!.findViewById<LinearLayout>(R.id.smsCodeContainer)!!.setOnClickListener(Step2ClickListener(0, this))
        // Index 0 is the container above and opens the keyboard on the code field. Index 1 asks
        // for a new code, and index 2 validates the typed code.
        view!!.findViewById<Button>(R.id.getSmsCodeButton)!!.setOnClickListener(Step2ClickListener(1, this))
        view!!.findViewById<Button>(R.id.toStep3Button)!!.setOnClickListener(Step2ClickListener(2, this))
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Start listening for the incoming SMS code
        (presenter as ResetPasswordStep2Presenter).startSmsRetrieval()

        // The returned Task only reports whether the retriever started, and the two listener
        // objects just log that outcome.
        val client = SmsRetriever.getClient(context!!)
        val task = client.startSmsRetriever()

        task.addOnSuccessListener(SmsRetrievalSuccessListener)
        task.addOnFailureListener(SmsRetrievalFailureListener)
    }

    /**
     * Ends the event-bus subscription made in onViewReady before the base class tears the view
     * down.
     */
    override fun onDestroyView() {
        (presenter as ResetPasswordStep2Presenter).stopSmsRetrieval()
        super.onDestroyView()
    }

    override fun createPresenter(): ResetPasswordStep2Presenter {
        val extras: Bundle? = arguments
        // Both !! and getParcelable throw if the arguments or the RESET_PASSWORD_RESPONSE_EXTRA
        // entry are missing. The same response object is handed to the presenter.
        resetPasswordResponse = extras?.getParcelable<ResetPasswordResponse>("RESET_PASSWORD_RESPONSE_EXTRA")!!
        return ResetPasswordStep2PresenterImpl(resetPasswordResponse)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reset_password_step2
    }

    /**
     * Each progress dialog has its own tag, and the matching hide method passes that tag to
     * dismissByTag.
     */
    override fun showResendProgress() {
        showTaggedMessage(RESEND_SMS_CODE_DIALOG_TAG, R.string.dialog_get_new_sms_code_progress)
    }

    override fun showResendSuccess() {
        showMessage(R.string.reset_password_step2_get_new_sms_code_success)
    }

    override fun showValidationProgress() {
        showTaggedMessage(VERIFY_SMS_CODE_DIALOG_TAG, R.string.dialog_verify_sms_code_progress)
    }

    override fun navigateToStep3() {
        val activityHelper = this.activityHelper
        activityHelper.addScreen(ResetPasswordStep3Fragment(), ResetPasswordStep3Fragment.CLASS_TAG)
    }

    override fun hideResendProgress() {
        dismissByTag(RESEND_SMS_CODE_DIALOG_TAG)
    }

    override fun hideValidationProgress() {
        dismissByTag(VERIFY_SMS_CODE_DIALOG_TAG)
    }

    /**
     * Always shows the prompt to wait for the automatic SMS code and reports false.
     */
    override val isReady: Boolean get() {
        showMessage(R.string.dialog_reset_password_step2_please_auto_input_sms_code_message)
        return false
    }

    companion object {
        const val RESEND_SMS_CODE_DIALOG_TAG = "GET_NEW_SMS_CODE"
        const val VERIFY_SMS_CODE_DIALOG_TAG = "VALIDATE_SMS_CODE"
        /**
         * The SMS retrieval listeners use this as their log tag.
         */
        val CLASS_TAG: String = ResetPasswordStep2Fragment::class.java.canonicalName!!
    }

}
