package app.fastlogin

import fastlogin.mode.FastLoginMode
import j.g.a.c.b

class FastLoginPresenter(val fastLoginMode: FastLoginMode) : b<FastLoginView>(), FastLoginPresenterApi {

    /**
     * Only AFTER_REGISTER and AFTER_LOGIN are handled. Any other mode throws NotImplementedError
     * here, in skipFastLogin and in onBackPressed.
     */
    override fun initView() = r1 { view ->
        when (fastLoginMode) {
            FastLoginMode.AFTER_REGISTER -> view.showRegisterInfo()
            FastLoginMode.AFTER_LOGIN -> view.showLoginInfo()
            else -> throw NotImplementedError("Not implemented login type action for view init")
        }
    }

    override fun useFingerprint() = r1 { view ->
        view.openSmartCodeSetup(fastLoginMode)
    }

    override fun useSmartCode() = r1 { view ->
        view.openPatternLockSetup(fastLoginMode)
    }

    override fun usePatternLock() = r1 { view ->
        view.openFingerprintSetup(fastLoginMode)
    }

    override fun skipFastLogin() = r1 { view ->
        when (fastLoginMode) {
            FastLoginMode.AFTER_REGISTER -> view.openHome()
            FastLoginMode.AFTER_LOGIN -> view.openHome()
            else -> throw NotImplementedError("Not implemented for this action")
        }
    }

    /**
     * After registration, back leaves the activity. After login, it only pops this screen.
     */
    override fun onBackPressed() = r1 { view ->
        when (fastLoginMode) {
            FastLoginMode.AFTER_REGISTER -> view.goBack()
            FastLoginMode.AFTER_LOGIN -> view.finishFastLogin()
            else -> throw NotImplementedError("Not implemented for this action")
        }
    }

}
