package by.st.dp.activities.authorization

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fastlogin.smartcode.FastLoginSmartCodeFragment
import app.login.LoginFragment
import app.login.fingerprint.FingerprintFragment
import app.mvp.base.DefaultPresenter
import app.prefs.LoginStore
import app.ui.activity.BaseActivity
import by.st.dp.beans.enums.LoginType
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpView
import fastlogin.mode.FastLoginMode
import fastlogin.patternlock.FastLoginPatternFragment

/**
 * The launcher and sign-in host. The login screen is the root; when a fast sign-in method is
 * saved, its screen opens on top of it in LOGIN mode, so "sign in with password" goes back to
 * the root. Pushes open it with the extra PUSH=true, which the sign-in screens pass on to Home.
 */
class AuthorizationActivity : BaseActivity<DefaultPresenter, MvpView>() {

    companion object {
        const val EXTRA_PUSH = "PUSH"
    }

    override fun createPresenter() = DefaultPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)

        // On re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            val fastLogin: Pair<Fragment, String>? = when (LoginStore.instance.getLoginType()) {
                LoginType.SMART_CODE ->
                    FastLoginSmartCodeFragment.newInstance(FastLoginMode.LOGIN) to FastLoginSmartCodeFragment.TAG
                LoginType.PATTERN_LOCK ->
                    FastLoginPatternFragment.newInstance(FastLoginMode.LOGIN) to FastLoginPatternFragment.TAG
                LoginType.FINGERPRINT ->
                    FingerprintFragment.newInstance(FastLoginMode.LOGIN) to FingerprintFragment.TAG
                LoginType.LOGIN_PASS -> null
            }
            navigator.newChain(LoginFragment(), LoginFragment.TAG, *listOfNotNull(fastLogin).toTypedArray())
        }
    }
}
