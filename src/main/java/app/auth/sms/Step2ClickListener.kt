/*
 * Shared step 2 click handler where index picks the action. Index 0 opens the keyboard on the code
 * field, 1 resends using the first app signature, and 2 validates the typed code.
 */
package app.auth.sms

import android.view.View
import app.base.fragment.FormatUtils
import app.util.getAppSignatures
import by.st.drivepay.R
import com.rengwuxian.materialedittext.MaterialEditText

class Step2ClickListener(
    private val index: Int,
    private val fragment: ResetPasswordStep2Fragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                FormatUtils.openKeyboard(fragment.requireView().findViewById<MaterialEditText>(R.id.smsCode)!!)
            }
            1 -> {
                // Without a context the signature is null. Otherwise getAppSignatures must return
                // at least one entry, or [0] throws.
                fragment.presenter.resendSmsCode(fragment.context?.let { getAppSignatures(it)[0] })
            }
            2 -> {
                fragment.presenter.validateSmsCode(
                    fragment.requireView().findViewById<MaterialEditText>(R.id.smsCode)!!.text.toString()
                )
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

}
