/*
 * Shows the SMS-code step of registration. It reads the user data and password from its arguments
 * and gives them to the presenter it builds in createPresenter. Taps and typed or received codes
 * go to the presenter, which calls back into the view methods here to show and dismiss tagged
 * progress messages, report errors and move on. Listening for the code starts in onViewReady and
 * stops in onDestroyView. createPresenter must run before onFragmentCreate, which reads the
 * lateinit user data.
 */
package app.register.confirm

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import by.st.drivepay.R
import by.st.dp.beans.Event
import by.st.dp.beans.authorization.UserDataResponse
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.rengwuxian.materialedittext.MaterialEditText
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.fastlogin.FastLoginFragment
import fastlogin.mode.FastLoginMode
import app.util.getAppSignatures

class RegisterConfirmFragment : BaseMvpFragment<RegisterConfirmPresenter, RegisterConfirmView>(), RegisterConfirmView {

    /**
     * Set only in createPresenter from the "USER_DATA_EXTRA" argument; reading it earlier throws.
     */
    private lateinit var userDataResponse: UserDataResponse

    private lateinit var password: String

    override fun getLayoutId(): Int = R.layout.fragment_register_confirm

    override fun showNewSmsCodeSuccess() {
        showMessage(R.string.register_confirm_get_new_sms_code_success)
    }

    /**
     * This tag must match the one dismissGetNewSmsCodeProgress passes to dismissByTag, or the
     * message stays up.
     */
    override fun showGetNewSmsCodeProgress() {
        showTaggedMessage("GET_NEW_SMS_CODE", R.string.dialog_get_new_sms_code_progress)
    }

    /**
     * Paired by tag with dismissValidateSmsCodeProgress.
     */
    override fun showValidateSmsCodeProgress() {
        showTaggedMessage("VALIDATE_SMS_CODE", R.string.dialog_verify_sms_code_progress)
    }

    /**
     * Every read shows a prompt to let the code be filled in automatically and reports not ready.
     */
    override val isReady: Boolean get() {
        showMessage(R.string.dialog_register_confirm_please_auto_input_sms_code_message)
        return false
    }

    override fun dismissValidateSmsCodeProgress() {
        dismissByTag("VALIDATE_SMS_CODE")
    }

    override fun onRegistrationComplete() {
        // The completion event is tracked before the fast-login screen is added in
        // set-after-register mode.
        baseMvpActivity.trackEvent(Event.REGISTRATION_COMPLETE)
        activityHelper.addScreen(
            FastLoginFragment.newInstance(FastLoginMode.SET_AFTER_REGISTER),
            FastLoginFragment.TAG
        )
    }

    override fun dismissGetNewSmsCodeProgress() {
        dismissByTag("GET_NEW_SMS_CODE")
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.apply {
            // Puts the login, formatted as a phone number, into the info text.
            text = getString(R.string.register_confirm_sms_auto_message, FormatUtils.formatPhoneNumber(userDataResponse.login))
        }
        requireView().findViewById<TextView>(R.id.vSmsCodeLabel)!!.apply {
            text = getString(R.string.register_confirm_sms_auto_label)
        }
        requireView().findViewById<MaterialEditText>(R.id.vSmsCode)!!.apply {
            hint = getString(R.string.register_confirm_sms_auto_hint)
        }
        // Tapping anywhere in the container opens the keyboard on the code field.
        requireView().findViewById<LinearLayout>(R.id.vSmsCodeContainer)!!.setOnClickListener {
            FormatUtils.openKeyboard(requireView().findViewById<MaterialEditText>(R.id.vSmsCode)!!)
        }
        // Sends the first app signature with the new-code request, or null when the fragment has
        // no context.
        requireView().findViewById<Button>(R.id.btnGetNewSmsCode)!!.setOnClickListener {
            (presenter as RegisterConfirmPresenter).resetPassword(context?.let { getAppSignatures(it)[0] })
        }
        // The typed text is sent as is, with no empty or length check here.
        requireView().findViewById<Button>(R.id.btnValidateSmsCode)!!.setOnClickListener {
            presenter.apply {
                requireView().findViewById<MaterialEditText>(R.id.vSmsCode)!!.apply {
                    (presenter as RegisterConfirmPresenter).validateSmsCode(text.toString())
                }
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        (presenter as RegisterConfirmPresenter).startSmsRetriever()
        // Starts the Play services SMS retriever; its start result is only logged and does not
        // affect the screen.
        val task = SmsRetriever.getClient(requireContext()).startSmsRetriever()
        task.addOnSuccessListener { Log.d(TAG, "SmsRetrievalResult status: Success") }
        task.addOnFailureListener { e -> Log.e(TAG, "SmsRetrievalResult start failed.", e) }
    }

    /**
     * Removes the presenter's bus subscription made in onViewReady before the view goes away.
     */
    override fun onDestroyView() {
        (presenter as RegisterConfirmPresenter).stopSmsRetriever()
        super.onDestroyView()
    }

    override fun createPresenter(): RegisterConfirmPresenter {
        // Both arguments are required; a missing one throws through the not-null assertions.
        userDataResponse = arguments!!.getParcelable("USER_DATA_EXTRA")!!
        password = arguments!!.getString("PASSWORD_EXTRA")!!
        return RegisterConfirmPresenterImpl(userDataResponse, password)
    }

    companion object {
        val TAG = RegisterConfirmFragment::class.java.canonicalName!!
    }

}
