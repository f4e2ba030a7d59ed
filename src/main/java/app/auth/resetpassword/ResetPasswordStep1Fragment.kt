/*
 * Reset step one screen: the user enters a masked phone number and taps the button, which hands
 * the number and the first app signature to the presenter. When validation passes and the request
 * succeeds, the view opens the SMS code screen with the server response. Clicks go through
 * StepClickListener, whose integer step picks the action, and showProgress and hideProgress pair
 * up through one dialog tag.
 */
package app.auth.resetpassword

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.auth.sms.ResetPasswordStep2Fragment
import app.base.fragment.BaseMvpFragment
import app.base.fragment.initMask
import app.base.fragment.openKeyboard
import app.util.getAppSignatures
import app.ui.validation.ValidationResult
import by.st.drivepay.R
import by.st.dp.beans.reset.password.ResetPasswordResponse
import com.rengwuxian.materialedittext.MaterialEditText

class ResetPasswordStep1Fragment : BaseMvpFragment<ResetPasswordStep1Presenter, ResetPasswordStep1View>(), ResetPasswordStep1View {

    /**
     * Holds the value the mask callback delivers; it starts empty and is what gets validated and
     * sent.
     */
    private var phoneNumber: String = ""

    override fun openSmsCodeStep(resetPasswordResponse: ResetPasswordResponse) {
        // Adds the SMS code screen, passing the response as a parcelable argument under
        // RESET_PASSWORD_RESPONSE_EXTRA.
        activityHelper.addScreen(ResetPasswordStep2Fragment().apply {
            arguments = Bundle().apply {
                putParcelable("RESET_PASSWORD_RESPONSE_EXTRA", resetPasswordResponse)
            }
        }, ResetPasswordStep2Fragment.CLASS_TAG)
    }

    override fun onFragmentCreate(bundle: Bundle?) {
        // The callback keeps phoneNumber updated as the masked field changes.
        requireView().findViewById<MaterialEditText>(R.id.phoneNumber)!!.initMask("{+}[000] ([00]) [000]-[00]-[00]") { phoneNumber = it }
        // Prefills the field from the PHONE_NUMBER_EXTRA argument when one was passed.
        requireView().findViewById<MaterialEditText>(R.id.phoneNumber)!!.setText(arguments?.getString("PHONE_NUMBER_EXTRA"))
        requireView().findViewById<LinearLayout>(R.id.phoneNumberContainer)!!.setOnClickListener(StepClickListener(0, this))
        requireView().findViewById<Button>(R.id.toStep2Button)!!.setOnClickListener(StepClickListener(1, this))
    }

    /**
     * Dispatches clicks by step: 0 opens the keyboard on the phone field, 1 sends the code, and
     * any other value does nothing. owner must be a ResetPasswordStep1Fragment, because both
     * branches cast it.
     */
    class StepClickListener(private val step: Int,
                            private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (step) {
                0 -> {
                    val that = (owner as ResetPasswordStep1Fragment)
                    that.requireView().findViewById<MaterialEditText>(R.id.phoneNumber)!!.openKeyboard()
                }

                1 -> {
                    val that = (owner as ResetPasswordStep1Fragment)
                    (that.presenter as ResetPasswordStep1Presenter)
                            .sendSmsCode(that.context?.let { getAppSignatures(it) }?.get(0), that.phoneNumber)
                }
            }
        }
    }

    override fun hideProgress() {
        // Must use the same tag as showProgress to find the dialog.
        dismissByTag("RESET_PASSWORD_PROGRESS")
    }

    override fun onViewReady(bundle: Bundle?) {
        // EMPTY
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reset_password_step1
    }

    override fun showValidationErrors(validateResult: ValidationResult<PhoneNumberError>.Result) {
        // when stops at the first match, so if both tags are present only the empty-number message
        // shows; with neither, the field error is left as it is.
        when {
            validateResult.errorTags.contains(PhoneNumberError.PHONE_NUMBER_IS_EMPTY) -> {
                requireView().findViewById<MaterialEditText>(R.id.phoneNumber)!!.error =
                        getString(R.string.reset_password_step1_phone_number_empty_error)
            }

            validateResult.errorTags.contains(PhoneNumberError.PHONE_NUMBER_IS_NOT_VALID) -> {
                requireView().findViewById<MaterialEditText>(R.id.phoneNumber)!!.error =
                        getString(R.string.reset_password_step1_phone_number_incorrect_error)
            }
        }
    }

    override fun createPresenter(): ResetPasswordStep1Presenter {
        return ResetPasswordStep1PresenterImpl()
    }

    override fun showProgress() {
        showTaggedMessage("RESET_PASSWORD_PROGRESS", R.string.dialog_reset_password_progress)
    }

    companion object {
        val TAG: String = ResetPasswordStep1Fragment::class.java.canonicalName!!
    }
}
