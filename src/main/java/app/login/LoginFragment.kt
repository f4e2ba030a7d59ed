/*
 * Login screen with a masked phone-number field, a password field with a visibility toggle, a
 * fast-login checkbox and buttons for login, password reset and registration. LoginClickListener
 * handles most clicks, using its index to pick the action, and hands the work to the presenter
 * cast to LoginActions. The presenter answers through the LoginView methods here to show progress
 * and validation errors and to open the next screen. The masked login is kept in a field and
 * reused by login, reset and registration.
 */
package app.login

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.resetpassword.ResetPasswordStep1Fragment
import app.base.fragment.BaseMvpFragment
import app.base.fragment.initMask
import app.base.fragment.openKeyboard
import app.fastlogin.FastLoginFragment
import fastlogin.mode.FastLoginMode
import app.prefs.LoginStore
import app.register.RegisterFragment
import app.ui.validation.ValidationResult
import by.st.dp.activities.home.HomeActivity
import by.st.dp.beans.Event
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.rengwuxian.materialedittext.MaterialEditText

class LoginFragment : BaseMvpFragment<MvpPresenter<LoginView>, LoginView>(), LoginView {

    companion object {
        val TAG = LoginFragment::class.java.canonicalName!!
    }

    /**
     * Holds the last value the mask callback passed for the login field and stays empty until that
     * callback runs.
     */
    private var login: String = ""

    /**
     * One listener class serves several views: the index, fixed by the registrations in
     * onFragmentCreate, picks the action, and the fragment gives access to its views and
     * presenter.
     */
    class LoginClickListener(
            private val index: Int,
            private val fragment: LoginFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                // Tapping anywhere in the container raises the keyboard on the field inside it;
                // index 1 does the same for the password.
                0 -> {
                    fragment.requireView().findViewById<MaterialEditText>(R.id.vLogin)!!.openKeyboard()
                }
                1 -> {
                    fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.openKeyboard()
                }
                2 -> {
                    // A non-null transformation method means the password is masked, so clearing
                    // it shows plain text and a new PasswordTransformationMethod masks it again,
                    // with the icon swapped to match.
                    if (fragment.requireView().findViewById<EditText>(R.id.vPassword)!!.transformationMethod != null) {
                        fragment.requireView().findViewById<ImageView>(R.id.btnPasswordVisibility)!!.setImageResource(R.drawable.ic_show_password)
                        fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.transformationMethod = null
                    } else {
                        fragment.requireView().findViewById<ImageView>(R.id.btnPasswordVisibility)!!.setImageResource(R.drawable.ic_hide_password)
                        fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.transformationMethod = PasswordTransformationMethod()
                    }
                    // Puts the cursor after the last character, for example at 8 for an
                    // 8-character password, so typing continues at the end after the toggle.
                    fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.setSelection(fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.text.toString().length)
                }
                3 -> {
                    (fragment.presenter as LoginActions).openResetPassword(fragment.login)
                }
                // Sends the stored masked login, the password as typed and the checkbox state;
                // validation happens in the presenter.
                4 -> {
                    (fragment.presenter as LoginActions).login(
                            login = fragment.login,
                            password = fragment.requireView().findViewById<MaterialEditText>(R.id.vPassword)!!
                                    .text
                                    .toString(),
                            fastLogin = fragment.requireView().findViewById<CheckBox>(R.id.vUseFastLogin)!!.isChecked
                    )
                }
                5 -> {
                    fragment.baseMvpActivity.trackEvent(Event.REGISTRATION_START)
                    (fragment.presenter as LoginActions).openRegistration(fragment.login)

                }
                else -> throw NullPointerException()
            }
        }
    }
    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // The mask callback copies the field's value into login on each change.
        requireView().findViewById<MaterialEditText>(R.id.vLogin)!!.initMask("{+}[000] ([00]) [000]-[00]-[00]") { login = it }

        requireView().findViewById<MaterialEditText>(R.id.vLogin)!!.setText(LoginStore.instance.getLogin())

        requireView().findViewById<LinearLayout>(R.id.vLoginContainer)!!.setOnClickListener(LoginClickListener(0, this))

        requireView().findViewById<LinearLayout>(R.id.vPasswordContainer)!!.setOnClickListener(LoginClickListener(1, this))

        requireView().findViewById<ImageView>(R.id.btnPasswordVisibility)!!.setOnClickListener(LoginClickListener(2, this))

        // Restored from the same preference key that setFastLoginEnabled writes, with true as the
        // default; the listener is attached afterwards, so restoring does not trigger a write.
        requireView().findViewById<CheckBox>(R.id.vUseFastLogin)!!.isChecked =
                LoginStore.preferences.getBoolean("USE_FAST_LOGIN_CHECKBOX", true)

        requireView().findViewById<CheckBox>(R.id.vUseFastLogin)!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                (presenter as LoginActions).setFastLoginEnabled(isChecked)
            }
        })

        requireView().findViewById<TextView>(R.id.btnResetPassword)!!.setOnClickListener(LoginClickListener(3, this))

        requireView().findViewById<Button>(R.id.btnLogin)!!.setOnClickListener(LoginClickListener(4, this))

        requireView().findViewById<Button>(R.id.btnRegister)!!.setOnClickListener(LoginClickListener(5, this))
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun onViewReady(savedInstanceState: Bundle?) {

    }

    /**
     * The click handlers cast the presenter to LoginActions, so it must implement that interface.
     */
    override fun createPresenter(): MvpPresenter<LoginView> {
        return LoginPresenter()
    }

    override fun openRegistration(login: CharSequence) {
        activityHelper.addScreen(RegisterFragment(), RegisterFragment.TAG)
    }

    /**
     * The login reaches the reset screen as a string argument under PHONE_NUMBER_EXTRA.
     */
    override fun openResetPassword(login: CharSequence) {
        activityHelper.addScreen(ResetPasswordStep1Fragment().apply {
            arguments = Bundle().apply {
                putString("PHONE_NUMBER_EXTRA", login.toString())
            }
        }, ResetPasswordStep1Fragment.TAG)
    }

    override fun openSetLoginScreen() {
        activityHelper.addScreen(FastLoginFragment.newInstance(FastLoginMode.SET_LOGIN), FastLoginFragment.TAG)
    }

    override fun onLoginSuccess() {
        baseMvpActivity.trackEvent(Event.ENTER)
        activityHelper.startActivity(HomeActivity.createIntent(requireContext(), false))
    }

    override fun showValidation(validateResult: ValidationResult<LoginValidationError>.Result) {
        // Only one phone message is shown, and the empty-input check wins because when stops at
        // the first match. With an empty login and an empty password, the login field shows the
        // empty-input text and the password field shows its blank text.
        when {
            validateResult.errorTags.contains(LoginValidationError.PHONE_NUMBER_IS_EMPTY) -> {
                requireView().findViewById<MaterialEditText>(R.id.vLogin)!!.error =
                        getString(R.string.login_login_input_empty_error)
            }
            validateResult.errorTags.contains(LoginValidationError.PHONE_NUMBER_IS_NOT_VALID) -> {
                requireView().findViewById<MaterialEditText>(R.id.vLogin)!!.error =
                        getString(R.string.login_login_input_is_incorrect_error)
            }
        }

        // This check sits outside the when, so both fields can show errors at once.
        if (validateResult.errorTags.contains(LoginValidationError.PASSWORD_IS_EMPTY)) {
            requireView().findViewById<MaterialEditText>(R.id.vPassword)!!.error = getString(R.string.login_password_input_blank_error)
        }
    }

    /**
     * Showing and dismissing use the same tag, LOGIN_PROGRESS; changing one without the other
     * leaves the dialog open.
     */
    override fun showProgress() {
        showTaggedMessage("LOGIN_PROGRESS", R.string.dialog_login_progress)
    }

    override fun hideProgress() {
        dismissByTag("LOGIN_PROGRESS")
    }
}
