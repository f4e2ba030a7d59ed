/*
 * Shows the four-digit code screen and routes its keypad to the presenter, which answers through
 * the FastLoginView methods implemented here. The mode arrives as an enum ordinal in the arguments
 * set by newInstance and is turned back into a FastLoginPresenterImpl in createPresenter. The
 * presenter's callbacks change the screen state: the text and colour of vInfoMessage, the four
 * indicator views and the back-to-login button. After a saved, wrong or failed code, the view
 * calls onClearCode so the presenter's digit count starts again.
 */
package app.fastlogin.smartcode

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.prefs.LoginStore
import app.util.ErrorHandler
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.drivepay.R
import fastlogin.mode.FastLoginMode
import kotlinx.android.synthetic.main.fragment_fast_login_smart_code.*

class FastLoginSmartCodeFragment : BaseMvpFragment<FastLoginPresenter, FastLoginView>(), FastLoginView {

    // One view per code digit, in entry order, so the array index matches the presenter's
    // enteredCount.
    private lateinit var indicators: Array<View>
    // The buttons are ordered one to nine and then zero; the digit each one sends comes from its
    // tag, not from this order.
    private lateinit var digitButtons: Array<View>

    override fun getLayoutId(): Int =
        R.layout.fragment_fast_login_smart_code

    override fun onViewReady(bundle: Bundle?) {
    }

    // Sets up the views and listeners, then asks the presenter for the mode's start screen, and
    // each start screen also clears any entered digits.
    override fun onFragmentCreate(bundle: Bundle?) {
        vLogin.text = getString(R.string.fast_login_your_login,
                FormatUtils.formatPhoneNumber(LoginStore.instance.getLogin()))

        indicators = arrayOf(vSmartCodeIndicatorFirst, vSmartCodeIndicatorSecond,
                vSmartCodeIndicatorThird, vSmartCodeIndicatorFourth)

        digitButtons = arrayOf(btnOne, btnTwo, btnThree, btnFour, btnFive,
                btnSix, btnSeven, btnEight, btnNine, btnZero)

        // Each digit button carries its digit in the view tag
        for (i in digitButtons.indices) digitButtons[i].setOnClickListener { v -> (presenter as FastLoginPresenter).addDigit((v.tag as String)[0]) }

        btnDeleteChar.setOnClickListener { (presenter as FastLoginPresenter).onBackspace() }
        btnBackToLogin.setOnClickListener { (presenter as FastLoginPresenter).onLoginPasswordRequested() }

        (presenter as FastLoginPresenter).restoreViewState()

    }

    // This and resetCodeInput both call onClearCode, which sets the count to -1 and switches every
    // indicator off.
    fun cancelPendingCheck() {
        (presenter as FastLoginPresenter).onClearCode()
    }

    fun resetCodeInput() {
        (presenter as FastLoginPresenter).onClearCode()
    }

    // Clears the entered code so the user can retry after a failed login, then shows the error
    // text in the warning colour.
    override fun showError2(ex: Throwable) {
        super.showError2(ex)
        cancelPendingCheck()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorWarning))
        vInfoMessage.text = ErrorHandler.toUserMessage(ex, context!!)
    }

    override fun navigateBack() {
        activityHelper.popScreen()
    }

    // Of the three start screens, only the login one shows the button for falling back to login
    // and password.
    override fun showSmartCodeInitForLogin() {
        resetCodeInput()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorInfo))
        vInfoMessage.text = getString(R.string.fast_login_smart_code_init_for_login)
        btnBackToLogin.isEnabled = true
        btnBackToLogin.visibility = View.VISIBLE
    }

    override fun showSmartCodeInitForSet() {
        resetCodeInput()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorInfo))
        vInfoMessage.text =getString(R.string.fast_login_smart_code_init_for_set_login)
        btnBackToLogin.visibility = View.INVISIBLE
        btnBackToLogin.isEnabled = false
    }

    override fun navigateToHome() {
        baseMvpActivity.trackEvent(Event.ENTER)
        // The PUSH flag comes from the hosting activity's extras and is null when the intent
        // carries no extras.
        activityHelper.startActivity(HomeActivity.createIntent(context!!,
                requireActivity().intent.extras?.getBoolean("PUSH")))
    }

    // Both this and goToLogin return to the root screen.
    override fun showLoginPassword() {
        activityHelper.backToRoot()
    }

    // This and hideProgress share the LOGIN_PROGRESS tag, so the message shown here is the one
    // dismissed there.
    override fun showProgress() {
        showTaggedMessage("LOGIN_PROGRESS", R.string.fast_login_smart_code_login_progress)
    }

    override fun goToLogin() {
        activityHelper.backToRoot()
    }

    override fun hideProgress() {
        dismissByTag("LOGIN_PROGRESS")
    }

    override fun createPresenter(): FastLoginPresenter {
        // Decodes the ordinal written by newInstance; arguments!! throws if the fragment was
        // created without arguments.
        return FastLoginPresenterImpl(FastLoginMode.values()[arguments!!.getInt(FAST_LOGIN_MODE_EXTRA)])
    }

    // Resets the input so the next four digits form a fresh attempt, then signals the error with
    // colour, haptic feedback and a shake animation.
    override fun showWrongSmartCode() {
        cancelPendingCheck()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorError))
        vInfoMessage.text = getString(R.string.fast_login_smart_code_wrong)
        vInfoMessage.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
        vInfoMessage.startAnimation(animation)
    }

    override fun showSmartCodeRegistration() {
        resetCodeInput()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorInfo))
        vInfoMessage.text =getString(R.string.fast_login_smart_code_init_for_set_after_register)
        btnBackToLogin.visibility = View.INVISIBLE
        btnBackToLogin.isEnabled = false
    }

    // Enables indicators up to and including index: 1 enables the first two, -1 enables none and 3
    // enables all four.
    override fun updateIndicators(index: Int) {
        for (i in indicators.indices) indicators[i].isEnabled = i <= index
    }

    // After a save the presenter is in LOGIN mode, so the fallback button is shown as on the login
    // screen.
    override fun showSmartCodeSaved() {
        cancelPendingCheck()
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorInfo))
        vInfoMessage.text =getString(R.string.fast_login_smart_code_saved)
        btnBackToLogin.isEnabled = true
        btnBackToLogin.visibility = View.VISIBLE
    }

    // The code is not cleared here because navigateToHome follows in the same callback.
    override fun showSmartCodeCorrect() {
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorSuccess))
        vInfoMessage.text =getString(R.string.fast_login_smart_code_correct)
    }

    // Input is not cleared here, because the presenter follows with showLoginPassword, which
    // returns to the root screen.
    override fun showSmartCodeBlocked() {
        vInfoMessage.setTextColor(ContextCompat.getColor(context!!, R.color.colorError))
        vInfoMessage.text =getString(R.string.fast_login_smart_code_block)
        vInfoMessage.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    // Reading this property asks the presenter to cancel, which goes back or to login depending on
    // the mode, and it always returns false.
    override val isReady: Boolean get() {
        (presenter as FastLoginPresenter).onCancel()
        return false
    }

    companion object {
        val TAG: String = FastLoginSmartCodeFragment::class.java.canonicalName!!
        private val FAST_LOGIN_MODE_EXTRA = "FAST_LOGIN_MODE_EXTRA"

        fun newInstance(fastLoginMode: FastLoginMode): FastLoginSmartCodeFragment {
            val fragment = FastLoginSmartCodeFragment()
            val bundle = Bundle()
            // The mode is stored by ordinal, so reordering FastLoginMode changes which mode an
            // existing argument bundle decodes to.
            bundle.putInt(FAST_LOGIN_MODE_EXTRA, fastLoginMode.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }
}
