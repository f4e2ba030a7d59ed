/*
 * Draws the pattern-lock screen and turns PatternView events into presenter calls, while the
 * presenter answers by calling the show and navigate methods here. The mode arrives as an enum
 * ordinal in the fragment arguments, written by newInstance and read once in createPresenter. Each
 * show method sets the PatternView display mode, the colored info message and, for setup versus
 * login, the back-to-login button. A shared runnable clears the drawn pattern: feedback states
 * post it with a 600 ms delay, starting a new pattern cancels it, and initial states run it at
 * once.
 */
package fastlogin.patternlock

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.fragment.BaseMvpFragment
import app.base.fragment.FormatUtils
import app.prefs.LoginStore
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import me.zhanghai.android.patternlock.PatternView
import by.st.drivepay.R
import fastlogin.mode.FastLoginMode
import app.util.ErrorHandler

class FastLoginPatternFragment: BaseMvpFragment<FastLoginPatternPresenter, FastLoginPatternView>(), FastLoginPatternView, PatternView.OnPatternListener{

    /**
     * Clears the drawn pattern; it goes through view?. because a delayed post can run after the
     * fragment's view is gone, and then it does nothing.
     */
    private val resetPatternRunnable = Runnable {
        view?.findViewById<PatternView>(R.id.vPatternView)?.clearPattern()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_fast_login_pattern_lock

    override fun createPresenter(): FastLoginPatternPresenter {
        // The ordinal stored by newInstance picks the mode; if the key is absent Bundle.getInt
        // yields 0, which is SET_AFTER_REGISTER, and requireArguments throws when there are no
        // arguments at all.
        val mode = FastLoginMode.values()[requireArguments().getInt("FAST_LOGIN_MODE_EXTRA")]
        return FastLoginPatternPresenterImpl(mode)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {

    }

    /**
     * Fills the login line and wires the pattern listener and the back button, and only then asks
     * the presenter for the mode-specific initial state, so that state lands on views already set
     * up.
     */
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.vLogin)!!
                .text = getString(R.string.fast_login_your_login,
                        FormatUtils.formatPhoneNumber(LoginStore.instance.getLogin()))

        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            setOnPatternListener(this@FastLoginPatternFragment)
        }

        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.run {
            setOnClickListener {
                (presenter as FastLoginPatternPresenter).onBackToLoginClicked()
            }
        }
        (presenter as FastLoginPatternPresenter).showInitialState()
    }

    override fun onPatternCleared() {
        (presenter as FastLoginPatternPresenter).onPatternReset()
    }

    override fun onPatternStart() {
        (presenter as FastLoginPatternPresenter).onPatternStarted()
    }

    override fun showPatternStarted() {
        // Cancels a pending delayed clear so it cannot wipe the pattern the user has just begun
        // drawing.
        requireView().findViewById<PatternView>(R.id.vPatternView)!!
                .removeCallbacks(resetPatternRunnable)

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInfo))
            setText(R.string.fast_login_pattern_lock_started)
        }
    }

    /**
     * minSteps is filled into the message, and the presenter passes 4; the drawn pattern clears
     * 600 ms later.
     */
    override fun showPatternTooShort(pattern: List<PatternView.Cell>?, minSteps: Int) {
        resetPatternDelayed()

        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            displayMode = PatternView.DisplayMode.Wrong
        }

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
            text = getString(R.string.fast_login_pattern_lock_too_short, minSteps)
        }

        val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.startAnimation(shake)
    }

    override fun onPatternDetected(pattern: MutableList<PatternView.Cell>?) {
        (presenter as FastLoginPatternPresenter).onPatternCompleted(pattern)
    }

    /**
     * Reading this property hands off to the presenter's continue handling, which navigates
     * according to the current mode, and always reports false.
     */
    override val isReady: Boolean get() {
        (presenter as FastLoginPatternPresenter).onContinueClicked()
        return false
    }

    override fun onPatternCellAdded(pattern: MutableList<PatternView.Cell>?) {
        (presenter as FastLoginPatternPresenter).onPatternProgress(pattern)

    }

    override fun showSetupAfterRegister() {
        // Clears any pattern left on screen right away rather than after the usual delay.
        resetPatternRunnable.run()

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInfo))
            setText(R.string.fast_login_pattern_lock_init_for_set_after_register)
        }

        // During setup the button stays hidden and disabled until showPatternSaved shows and
        // enables it.
        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.run {
            visibility = View.INVISIBLE
            isEnabled = false
        }
    }

    override fun showLoginSetup(){
        resetPatternRunnable.run()

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInfo))
            setText(R.string.fast_login_pattern_lock_init_for_set_login)
        }

        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.run {
            visibility = View.INVISIBLE
            isEnabled = false
        }
    }

    /**
     * Unlike the wrong-pattern state, no delayed clear is posted; the presenter follows this call
     * by resetting the login type and navigating back to login.
     */
    override fun showPatternBlocked(){
        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            displayMode = PatternView.DisplayMode.Wrong
        }

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
            text = getString(R.string.fast_login_pattern_lock_block)
        }
    }

    /**
     * Posts the clear on the PatternView's handler 600 ms from now; showPatternStarted removes it
     * if a new drawing begins first.
     */
    private fun resetPatternDelayed(){
        requireView().findViewById<PatternView>(R.id.vPatternView)!!
                .postDelayed(resetPatternRunnable, 600)
    }

    /**
     * The base class handling runs first; the info line then shows the message ErrorHandler builds
     * for the throwable, and the pattern clears after the delay.
     */
    override fun showError2(ex: Throwable) {
        super.showError2(ex)

        resetPatternDelayed()

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWarning))
            text = ErrorHandler.toUserMessage(ex, requireContext())
        }
    }

    override fun navigateToNextScreen() {
        activityHelper.popScreen()
    }

    override fun navigateHome(){
        // The PUSH flag is copied from the hosting activity's intent extras and is null when that
        // intent has no extras.
        baseMvpActivity.trackEvent(Event.ENTER)
        val launchHomeIntent = HomeActivity.createIntent(context!!,
                requireActivity().intent.extras?.getBoolean("PUSH"))
        activityHelper.startActivity(launchHomeIntent)
    }

    override fun navigateBackToLogin(){
        activityHelper.backToRoot()
    }

    /**
     * Shown after a pattern is stored; the back button is shown and enabled again, reversing what
     * the setup states did.
     */
    override fun showPatternSaved(){
        resetPatternDelayed()

        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            displayMode = PatternView.DisplayMode.Correct
        }

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSuccess))
            setText(R.string.fast_login_pattern_lock_saved)
        }

        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.run {
            visibility = View.VISIBLE
            isEnabled = true
        }
    }

    override fun showPatternCorrect(){
        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            displayMode = PatternView.DisplayMode.Correct
        }

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSuccess))
            setText(R.string.fast_login_pattern_lock_correct)
        }
    }

    override fun showPatternWrong(){
        resetPatternDelayed()

        requireView().findViewById<PatternView>(R.id.vPatternView)!!.run {
            displayMode = PatternView.DisplayMode.Wrong
        }

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
            setText(R.string.fast_login_pattern_lock_wrong)
        }

        val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.startAnimation(shake)
    }

    override fun showLoginProgress(){

        // The tag must match the one hideLoginProgress passes to dismissByTag.
        showTaggedMessage("LOGIN_PROGRESS",
                R.string.fast_login_pattern_lock_login_progress)
    }

    /**
     * Same effect as navigateBackToLogin; the presenter calls this one from onContinueClicked in
     * LOGIN mode.
     */
    override fun navigateToLoginScreen() {
        activityHelper.backToRoot()
    }

    override fun hideLoginProgress() {
        dismissByTag("LOGIN_PROGRESS")
    }

    override fun showLoginInitial() {
        resetPatternRunnable.run()

        requireView().findViewById<TextView>(R.id.vInfoMessage)!!.run {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorInfo))
            setText(R.string.fast_login_pattern_lock_init_for_login)
        }

        // In LOGIN mode the back button is offered; its click resets the login type to LOGIN_PASS
        // and returns to the root screen.
        requireView().findViewById<Button>(R.id.btnBackToLogin)!!.run {
            visibility = View.VISIBLE
            isEnabled = true
        }
    }

    companion object {

        val TAG = FastLoginPatternFragment::class.java.canonicalName!!

        /**
         * Stores the mode as its ordinal under the key createPresenter reads, so reordering the
         * enum's constants changes which mode a stored ordinal maps to.
         */
        fun newInstance(fastLoginMode: FastLoginMode) = FastLoginPatternFragment()
                .also {
                    it.arguments = Bundle()
                            .also {
                                it.putInt("FAST_LOGIN_MODE_EXTRA", fastLoginMode.ordinal)
                            }
                }
    }

}
