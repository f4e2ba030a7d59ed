/*
 * Runs the third reset-password screen, where the user types and confirms a new password.
 * onFragmentCreate binds three click listeners by index, and the set button hands both fields to
 * the presenter. The presenter calls back showValidation with the tagged errors. It wraps the
 * request in showSettingProgress and hideProgress, then calls navigateToHome or
 * showSetPasswordError with the outcome.
 */
package app.resetpassword.step3

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import app.base.fragment.BaseMvpFragment
import app.ui.validation.ValidationResult
import by.st.dp.activities.home.HomeActivity
import by.st.drivepay.R
import com.rengwuxian.materialedittext.MaterialEditText

class ResetPasswordStep3Fragment : BaseMvpFragment<ResetPasswordStep3Presenter, ResetPasswordStep3View>(), ResetPasswordStep3View {

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Setup controller callbacks
        view!!.findViewById<LinearLayout>(R.id.newPasswordContainer)!!.setOnClickListener(Step3ClickListener(0, this))
        // Index 0 (above) and 1 open the keyboard on the matching field; 2 submits both fields.
        view!!.findViewById<LinearLayout>(R.id.repeatNewPasswordContainer)!!.setOnClickListener(Step3ClickListener(1, this))
        view!!.findViewById<Button>(R.id.setNewPasswordButton)!!.setOnClickListener(Step3ClickListener(2, this))
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): ResetPasswordStep3Presenter {
        return ResetPasswordStep3PresenterImpl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reset_password_step3
    }

    override fun showSettingProgress() {
        // Tagged so that hideProgress can dismiss this dialog through dismissByTag.
        showTaggedMessage(SETTING_NEW_PASSWORD_DIALOG_TAG, R.string.dialog_setting_new_password_progress)
    }

    override fun navigateToHome() {
        val intent = HomeActivity.createIntent(context!!, false)
        activityHelper.startActivity(intent)
    }

    /**
     * Empty-field errors are set inline on the fields. The mismatch text appears as a general
     * message only when neither empty tag is present. Example: new "abc" with an empty repeat sets
     * the repeat field's error and skips the mismatch message, even if that tag is present.
     */
    override fun showValidation(validateResult: ValidationResult<PasswordValidationError>.Result) {
        var needSetMessage = false
        if (validateResult.errorTags.contains(PasswordValidationError.PASSWORD_IS_EMPTY)) {
            needSetMessage = true
            view!!.findViewById<MaterialEditText>(R.id.newPassword)!!.error = getString(R.string.reset_password_step3_new_password_empty_error)
        }
        if (validateResult.errorTags.contains(PasswordValidationError.REPEAT_PASSWORD_IS_EMPTY)) {
            needSetMessage = true
            view!!.findViewById<MaterialEditText>(R.id.repeatNewPassword)!!.error = getString(R.string.reset_password_step3_repeat_new_password_empty_error)
        }
        if(!needSetMessage && validateResult.errorTags.contains(PasswordValidationError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS)) {
            showMessage(R.string.reset_password_step3_password_not_equals_error)
        }
    }

    override fun hideProgress() {
        dismissByTag(SETTING_NEW_PASSWORD_DIALOG_TAG)
    }

    /**
     * A null status falls back to the generic failure text. Any toast the activity still holds is
     * cancelled first, so only the newest one shows.
     */
    override fun showSetPasswordError(message: String?) {
        var messageText: String? = message
        if(messageText == null) {
            messageText = getString(R.string.reset_password_step3_set_new_password_not_success)
        }

        val activity = baseMvpActivity
        if (activity.toast != null) {
            activity.toast!!.cancel()
        }
        activity.toast = Toast.makeText(activity, messageText, Toast.LENGTH_LONG)
        activity.toast!!.show()
    }

    /**
     * Always prompts for the new password and reports false.
     */
    override val isReady: Boolean get() {
        showMessage(R.string.dialog_reset_password_step3_please_input_new_password_message)
        return false
    }

    companion object {
        const val SETTING_NEW_PASSWORD_DIALOG_TAG = "SETTING_NEW_PASSWORD"
        val CLASS_TAG: String = ResetPasswordStep3Fragment::class.java.canonicalName!!
    }
}
