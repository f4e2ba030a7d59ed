/*
 * Shared step 3 click handler where index picks the action. Indices 0 and 1 open the keyboard on
 * the new and repeat password fields, and 2 submits both fields' text to the presenter.
 */
package app.resetpassword.step3

import android.view.View
import app.base.fragment.FormatUtils
import by.st.drivepay.R
import com.rengwuxian.materialedittext.MaterialEditText

class Step3ClickListener(
    private val index: Int,
    private val fragment: ResetPasswordStep3Fragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                FormatUtils.openKeyboard(fragment.requireView().findViewById<MaterialEditText>(R.id.newPassword)!!)
            }
            1 -> {
                FormatUtils.openKeyboard(fragment.requireView().findViewById<MaterialEditText>(R.id.repeatNewPassword)!!)
            }
            2 -> {
                // Both fields are read at click time, and requireView throws if the fragment has
                // no view. Empty text is still sent, and the presenter's validation reports it.
                fragment.presenter.submitNewPassword(
                    newPassword = fragment.requireView().findViewById<MaterialEditText>(R.id.newPassword)!!.text.toString(),
                    repeatNewPassword = fragment.requireView().findViewById<MaterialEditText>(R.id.repeatNewPassword)!!.text.toString()
                )
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

}
