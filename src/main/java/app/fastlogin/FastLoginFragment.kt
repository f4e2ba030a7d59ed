/*
 * Fast-login choice screen: the user picks fingerprint, smart code or pattern lock as a quick
 * sign-in method, or skips it. The mode arrives as an enum ordinal in the arguments and is handed
 * to the FastLoginPresenter built in createPresenter. Every button tap and back press is forwarded
 * to that presenter. The presenter calls back into the view methods here to push a setup screen,
 * pop this one, finish the activity or start HomeActivity. The info texts are rendered only in
 * onFragmentCreate through presenter.initView.
 */
package app.fastlogin

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.fragment.BaseMvpFragment
import app.fastlogin.smartcode.FastLoginSmartCodeFragment
import app.login.fingerprint.FingerprintFragment
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.drivepay.R
import fastlogin.mode.FastLoginMode
import fastlogin.patternlock.FastLoginPatternFragment

class FastLoginFragment : BaseMvpFragment<FastLoginPresenterApi, FastLoginView>(), FastLoginView {

    companion object {
        private const val FAST_LOGIN_MODE_EXTRA = "FAST_LOGIN_MODE_EXTRA"
        @JvmField
        val TAG: String = FastLoginFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance(fastLoginMode: FastLoginMode): FastLoginFragment {
            val fastLoginFragment = FastLoginFragment()
            val args = Bundle()
            // The mode is stored as its ordinal, so createPresenter must decode it with the same
            // enum order; for example, ordinal 1 is read back as FastLoginMode.values()[1].
            args.putInt(FAST_LOGIN_MODE_EXTRA, fastLoginMode.ordinal)
            fastLoginFragment.setArguments(args)
            return fastLoginFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fast_login

    /**
     * Back handling is routed to the presenter's onBackPressed, which pops, finishes or throws
     * depending on mode; false is returned whatever the presenter did.
     */
    override val isReady: Boolean get() {
        (presenter as FastLoginPresenterApi).onBackPressed()
        return false
    }

    override fun onViewReady(fragmentArguments: Bundle?) {
        // Не рендерим ничего тут. Рендерим лишь в #onFragmentCreate при помощи presenter.initView
        // Ignored
    }

    /**
     * initView runs first, so the login or register texts are set before the buttons are wired.
     */
    override fun onFragmentCreate(fragmentBundle: Bundle?) {
        (presenter as FastLoginPresenterApi).initView()

        // The fingerprint option is offered only when the device has fingerprint hardware
        val isAnyFingerPrintEnabled = context?.let { context ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FingerprintManager exists only from API 23; a null context, an older API, or a
                // missing or non-matching service all give false and hide the button.
                val fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
                fingerprintManager?.isHardwareDetected == true 
            } else false
        } ?: false

        if (isAnyFingerPrintEnabled) {
            requireView().findViewById<Button>(R.id.btnUseFingerprint)!!.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnUseFingerprint)!!.setOnClickListener { (presenter as FastLoginPresenterApi).useFingerprint() }
        } else {
            // The listener is cleared as well as the button hidden, so the hidden button has no
            // click action.
            requireView().findViewById<Button>(R.id.btnUseFingerprint)!!.setOnClickListener(null)
            requireView().findViewById<Button>(R.id.btnUseFingerprint)!!.visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.btnUseSmartCode)!!.setOnClickListener { (presenter as FastLoginPresenterApi).useSmartCode() }
        requireView().findViewById<Button>(R.id.btnUsePatternLock)!!.setOnClickListener { (presenter as FastLoginPresenterApi).usePatternLock() }
        requireView().findViewById<Button>(R.id.btnDontSetFastLogin)!!.setOnClickListener { (presenter as FastLoginPresenterApi).skipFastLogin() }
    }

    /**
     * This throws if arguments are missing, as when the fragment is built without newInstance; an
     * ordinal outside the enum range throws ArrayIndexOutOfBoundsException.
     */
    override fun createPresenter(): FastLoginPresenterApi = FastLoginPresenter(FastLoginMode.values()[arguments!!.getInt(FAST_LOGIN_MODE_EXTRA)])

    override fun openPatternLockSetup(fastLoginMode: FastLoginMode) {
        // Reached from the smart-code button through presenter.useSmartCode, so this pushes the
        // smart-code setup screen.
        activityHelper.addScreen(FastLoginSmartCodeFragment.newInstance(fastLoginMode), FastLoginSmartCodeFragment.TAG)
    }

    override fun openSmartCodeSetup(fastLoginMode: FastLoginMode) {
        // Reached from the fingerprint button through presenter.useFingerprint, so this pushes
        // FingerprintFragment.
        activityHelper.addScreen(FingerprintFragment.newInstance(fastLoginMode), FingerprintFragment.TAG)
    }

    override fun openFingerprintSetup(fastLoginMode: FastLoginMode) {
        // Reached from the pattern-lock button through presenter.usePatternLock, so this pushes
        // the pattern setup screen.
        activityHelper.addScreen(FastLoginPatternFragment.newInstance(fastLoginMode), FastLoginPatternFragment.TAG)
    }

    override fun finishFastLogin() {
        // Used for back in SET_LOGIN mode: it removes only this screen, while goBack ends the
        // whole activity for SET_AFTER_REGISTER.
        activityHelper.popScreen()
    }

    override fun goBack() = activityHelper.finishActivity()

    override fun openHome() {
        baseMvpActivity.trackEvent(Event.ENTER)
        // The PUSH flag comes from the hosting activity's intent; it is null when that intent has
        // no extras and false when the extras lack the key.
        val intent = HomeActivity.createIntent(context!!, requireActivity().intent.extras?.getBoolean("PUSH"))

        activityHelper.startActivity(intent)
    }

    override fun showLoginInfo() {
        // Login mode keeps the first text's space (INVISIBLE, not GONE) and shows only the login
        // wording in the second text.
        requireView().findViewById<TextView>(R.id.vTextInfo1)!!.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.vTextInfo2)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.vTextInfo2)!!.text = getString(R.string.fast_login_text_info_2_for_login)
    }

    override fun showRegisterInfo() {
        requireView().findViewById<TextView>(R.id.vTextInfo1)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.vTextInfo1)!!.text = getString(R.string.fast_login_text_info_1_for_after_register)
        requireView().findViewById<TextView>(R.id.vTextInfo2)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.vTextInfo2)!!.text = getString(R.string.fast_login_text_info_2_for_after_register)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
