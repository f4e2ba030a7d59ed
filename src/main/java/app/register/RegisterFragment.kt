/*
 * Drives the registration form screen: it gathers phone, password, name, gender and two acceptance
 * checkboxes and hands them to the presenter in one submitRegistration call. onFragmentCreate
 * wires every listener once the view exists, so all lookups go through requireView(). Field values
 * are read from the views at click time, except the phone number, which the mask callback caches
 * in phoneNumber. Through the RegisterView methods it implements, the presenter can show or hide a
 * progress dialog, mark invalid fields or show a message, and open the confirmation screen.
 */
package app.register

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.base.fragment.BaseMvpFragment
import app.base.fragment.initMask
import app.base.fragment.replaceSpan
import app.browser.BrowserFragment
import app.register.confirm.RegisterConfirmFragment
import app.util.getAppSignatures
import app.ui.span.LinkSpanListener
import app.ui.validation.ValidationResult
import by.st.dp.beans.Event
import by.st.dp.beans.authorization.UserDataResponse
import by.st.dp.beans.enums.Gender
import by.st.dp.views.SmallEditField
import by.st.drivepay.R

class RegisterFragment : BaseMvpFragment<RegisterPresenter, RegisterView>(), RegisterView {

    /**
     * Holds whatever value the phone mask callback last delivered; it stays empty until that
     * callback runs, and it is what submitRegistration receives instead of the field's raw text.
     */
    private var phoneNumber: String = ""
    // Guards the male/female boxes against re-entering each other's listener
    private var isUpdatingGender = true

    override fun hideProgress() {
        // Uses the same tag as showProgress, so the dialog shown there is the one dismissed here.
        dismissByTag("REGISTER_USER_PROGRESS")
    }

    override fun showProgress() {
        showTaggedMessage("REGISTER_USER_PROGRESS", R.string.dialog_register_progress)
    }

    /**
     * Opens the confirmation screen and passes it the server response and the typed password as
     * arguments under USER_DATA_EXTRA and PASSWORD_EXTRA.
     */
    override fun navigateToUserData(userDataResponse: UserDataResponse, password: String) {
        activityHelper.addScreen(
                RegisterConfirmFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("USER_DATA_EXTRA", userDataResponse)
                        putString("PASSWORD_EXTRA", password)
                    }
                },
                RegisterConfirmFragment.TAG)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // The callback stores each value it receives in phoneNumber, keeping that field in step
        // with the masked input.
        requireView().findViewById<SmallEditField>(R.id.phoneNumber)!!.editText.initMask("{+}[000] ([00]) [000]-[00]-[00]") {
            phoneNumber = it
        }

        // Each gender box sets the other to its opposite, so they act as a pair: checking male
        // unchecks female, and unchecking male checks female. The flag is cleared around the
        // programmatic change, so the other box's listener skips its mirror step and does not
        // bounce back. Until one box is touched, both can still be unchecked, and gender is then
        // sent as null.
        requireView().findViewById<CheckBox>(R.id.male)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingGender) {
                isUpdatingGender = false
                requireView().findViewById<CheckBox>(R.id.female)!!.isChecked = !isChecked
                isUpdatingGender = true
            }
        }

        // Mirror of the male listener: checking female sets male to false while isUpdatingGender
        // is false, so the male listener does nothing.
        requireView().findViewById<CheckBox>(R.id.female)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingGender) {
                isUpdatingGender = false
                requireView().findViewById<CheckBox>(R.id.male)!!.isChecked = !isChecked
                isUpdatingGender = true
            }
        }


        // Reads every input at click time and leaves checking them to the presenter. Empty or
        // missing field values become empty strings. Gender is MALE, FEMALE or null depending on
        // which box is checked. The signature is null when the fragment has no context, otherwise
        // the first entry from getAppSignatures.
        requireView().findViewById<Button>(R.id.register)!!.setOnClickListener {
            baseMvpActivity.trackEvent(Event.REGISTRATION_STEP_2)
            (presenter as RegisterPresenter).submitRegistration(
                    signature = context?.let { getAppSignatures(it)[0] },
                    phoneNumber = phoneNumber,
                    password = requireView().findViewById<SmallEditField>(R.id.password)!!.value?.toString()
                            ?: "",
                    repeatPassword = requireView().findViewById<SmallEditField>(R.id.repeatPassword)!!.value?.toString()
                            ?: "",
                    firstName = requireView().findViewById<SmallEditField>(R.id.firstName)!!.value?.toString()
                            ?: "",
                    lastName = requireView().findViewById<SmallEditField>(R.id.lastName)!!.value?.toString()
                            ?: "",
                    patronymic = requireView().findViewById<SmallEditField>(R.id.patronymic)!!.value?.toString()
                            ?: "",
                    gender = if (requireView().findViewById<CheckBox>(R.id.male)!!.isChecked) Gender.MALE else if (requireView().findViewById<CheckBox>(R.id.female)!!.isChecked) Gender.FEMALE else null,
                    isOffertAccepted = requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.isChecked,
                    isPrivatePolicyAccepted = requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.isChecked)
        }
        // Sets the initial enabled state and text colour from the current checkbox states, because
        // the listeners below only fire on later changes.
        requireView().findViewById<Button>(R.id.register)!!.isEnabled = requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.isChecked && requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.isChecked
        updateSubmitButton(requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.isChecked,
                requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.isChecked)
        // Each acceptance box recomputes the button from its new value plus the other box's
        // current state; e.g. offert checked with policy unchecked leaves the button disabled with
        // accent-coloured text.
        requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<Button>(R.id.register)!!.isEnabled = isChecked && requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.isChecked
            updateSubmitButton(isChecked, requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.isChecked)
        }
        requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!.setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<Button>(R.id.register)!!.isEnabled = isChecked && requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.isChecked
            updateSubmitButton(requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!.isChecked, isChecked)
        }
        // Makes the underlined part of each acceptance label open its document in an in-app
        // browser screen.
        setClickableText(requireView().findViewById<AppCompatCheckBox>(R.id.offert)!!, R.string.register_offert) {
            activityHelper.addScreen(
                BrowserFragment.newInstance(
                    -1,
                    "https://frontend.example/app/static/mobile/" + getString(R.string.launcher_terms_of_use_part_link)
                ),
                BrowserFragment.TAG
            )
        }
        setClickableText(requireView().findViewById<AppCompatCheckBox>(R.id.private_policy)!!, R.string.register_policy) {
            activityHelper.addScreen(
                BrowserFragment.newInstance(
                    -1,
                    "https://frontend.example/app/static/mobile/" + getString(R.string.launcher_privacy_part_link)
                ),
                BrowserFragment.TAG
            )
        }
    }

    // Turns the first underlined part of the HTML text into a clickable link
    fun setClickableText(checkBox: TextView, @StringRes resource: Int, onClick: () -> Unit) {
        val html = requireContext().getString(resource)
        // FROM_HTML_MODE_LEGACY turns any <u> tags in the resource into UnderlineSpan objects,
        // which is what the lookup below searches for.
        val formattedHtml = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val spannableStringBuilder = SpannableStringBuilder(formattedHtml)
        val spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length - 1,
                UnderlineSpan::class.java)
        // Only the first underlined span becomes clickable; replaceSpan swaps it for a
        // LinkSpanListener that runs onClick.
        spannableStringBuilder.replaceSpan(spans[0], LinkSpanListener { onClick() })
        checkBox.text = spannableStringBuilder
        // Without LinkMovementMethod the TextView does not pass taps to clickable spans, so the
        // link would never fire.
        checkBox.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only changes the text colour: white when both documents are accepted, the accent colour
     * otherwise. The callers set the enabled state separately.
     */
    fun updateSubmitButton(isOffertAccepted: Boolean, isPrivacyAccepted: Boolean) {
        if (isOffertAccepted && isPrivacyAccepted) {
            requireView().findViewById<Button>(R.id.register)!!.setTextColor(ContextCompat.getColor(requireContext(),
                    android.R.color.white))
        } else {
            requireView().findViewById<Button>(R.id.register)!!.setTextColor(ContextCompat.getColor(requireContext(),
                    R.color.colorAccent)
            )
        }
    }

    /**
     * Field errors are attached to their inputs first. For the phone field, the empty error wins
     * over the invalid-number error. Form-wide problems appear as one message, and only when no
     * field error was set. Only the first match counts, in this order: passwords differ, gender
     * missing, offert, policy. For example, with every field filled but differing passwords and no
     * gender, only the passwords message is shown.
     */
    override fun showValidationErrors(validateResult: ValidationResult<RegisterError>.Result) {
        var hasError = false
        if (validateResult.errorTags.contains(RegisterError.PHONE_NUMBER_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.phoneNumber)!!.error = getString(R.string.register_phone_number_empty_error)
            hasError = true
        } else if (validateResult.errorTags.contains(RegisterError.PHONE_NUMBER_IS_NOT_VALID)) {
            requireView().findViewById<SmallEditField>(R.id.phoneNumber)!!.error = getString(R.string.register_phone_number_is_incorrect_error)
            hasError = true
        }
        if (validateResult.errorTags.contains(RegisterError.PASSWORD_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.password)!!.error = getString(R.string.register_password_empty_error)
            hasError = true
        }
        if (validateResult.errorTags.contains(RegisterError.REPEAT_PASSWORD_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.repeatPassword)!!.error = getString(R.string.register_repeat_password_empty_error)
            hasError = true
        }
        if (validateResult.errorTags.contains(RegisterError.FIRST_NAME_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.firstName)!!.error = getString(R.string.register_firstname_empty_error)
            hasError = true
        }
        if (validateResult.errorTags.contains(RegisterError.LAST_NAME_IS_EMPTY)) {
            requireView().findViewById<SmallEditField>(R.id.lastName)!!.error = getString(R.string.register_lastname_empty_error)
            hasError = true
        }
        if (!hasError) {
            if (validateResult.errorTags.contains(RegisterError.PASSWORD_AND_REPEAT_PASSWORD_DIFFERS)) {
                showMessage(R.string.register_passwords_not_equals_error)
            } else if (validateResult.errorTags.contains(RegisterError.GENDER_NAME_IS_NULL)) {
                showMessage(R.string.register_gender_is_null_error)
            } else if (validateResult.errorTags.contains(RegisterError.OFFERT_IS_FALSE)) {
                showMessage(R.string.register_offert_is_not_accepted_error)
            } else if (validateResult.errorTags.contains(RegisterError.PRIVATE_POLICY_IS_FALSE)) {
                showMessage(R.string.register_private_policy_is_not_accepted_error)
            }
        }
    }

    /**
     * Nothing is done here; the listeners are wired in onFragmentCreate.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId() = R.layout.fragment_register

    /**
     * The click handler casts the presenter back to RegisterPresenter to call submitRegistration.
     */
    override fun createPresenter() = RegisterPresenterImpl()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }

    companion object {
        /**
         * The class's canonical name, for use as this fragment's tag.
         */
        val TAG: String = RegisterFragment::class.java.canonicalName
    }
}
