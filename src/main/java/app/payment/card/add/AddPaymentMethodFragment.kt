/*
 * Shows a bottom sheet with four choices: bind a card with no PSP, bind a card with a fixed PSP
 * identifier, open the ZentaDor binding screen, or cancel. Card binding runs in two network phases
 * on CardBinder. preBindCard returns a response whose totalAmount is shown in a confirmation
 * dialog. On OK, bindCard receives that same response, and its result opens BindCardFragment. Each
 * phase shows a tagged progress indicator on the host activity and hides it in both its success
 * and error callbacks. The sheet dismisses itself before any step starts, so later callbacks work
 * through the captured activity.
 */
package app.payment.card.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.CardBinder
import app.base.fragment.FormatUtils
import app.navigation.Router
import webview.bindcard.BindCardFragment
import app.zentador.bind.BindZentaDorFragment
import app.ui.activity.BaseActivity
import app.ui.dialog.TextDialogBuilder
import by.st.drivepay.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddPaymentMethodFragment : BottomSheetDialogFragment() {
    /**
     * Created on first use and kept for the life of this fragment instance, so both binding phases
     * use the same binder.
     */
    private val service: CardBinder by lazy { CardBinder() }
    /**
     * Resolved lazily, on the first ZentaDor click; it throws if the host activity is not a
     * BaseActivity.
     */
    private val navigator: Router by lazy { (requireActivity() as? BaseActivity<*, *>)!!.navigator }

    override fun onCreateView(inflater: LayoutInflater,
                    container: ViewGroup?,
                    savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_add_mean_of_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.vBindPaymentCard)!!.setOnClickListener {
            // Passes null as the psp, in contrast to the fixed identifier used by the next button.
            preBindCard(null)
        }

        view.findViewById<TextView>(R.id.vBindBelgazpromPaymentCard)!!.setOnClickListener {
            preBindCard("BELGAZPROMBANK_PSP")
        }

        view.findViewById<TextView>(R.id.vBindZentaDor)!!.setOnClickListener {
            // The sheet is closed before the new screen is pushed, so the screen does not open
            // under it.
            dismiss()
            navigator.addScreen(BindZentaDorFragment(), BindZentaDorFragment.canonicalName)
        }

        view.findViewById<TextView>(R.id.vCancel)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Calls preBindCard, then on success asks for confirmation, then calls bindCard. A failure in
     * either phase hides that phase's progress and goes to the activity's handleError. Nothing is
     * retried.
     */
    fun preBindCard(psp: String?) {
        dismiss()

        // If the activity is not a BaseActivity, nothing runs after dismiss(), and no prebind request
        // is made.
        val activity = requireActivity()

        (activity as? BaseActivity<*, *>)?.also { activity ->
            activity.showProgressTag(PAYMENT_CARD_PREBINDING_PROGRESS,
                                     R.string.dialog_payment_card_prebind_progress)
            service
                .preBindCard(psp,
                             { response ->
                                 activity.hideProgressTag(PAYMENT_CARD_PREBINDING_PROGRESS)
                                 // The dialog is built on the activity, not on this fragment,
                                 // because the sheet has already been dismissed.
                                 TextDialogBuilder(activity).build {
                                     setTitle(activity.getString(R.string.dialog_payment_card_bind_title))
                                     setMessage(activity.getString(R.string.dialog_payment_card_bind_text,
                                                                   FormatUtils.formatByn(activity,
                                                                                     response.totalAmount)))
                                     // Not cancelable, so the user must press OK or Cancel before
                                     // the binding step can run.
                                     cancelable = false
                                     setPositiveText(activity.getString(R.string.dialog_ok))
                                     setPositiveCallback {
                                         dismiss()

                                         activity.showProgressTag(PAYMENT_CARD_BINDING_PROGRESS,
                                                                  R.string.dialog_payment_card_bind_progress)
                                         // The prebind response is passed back unchanged as the
                                         // first argument, linking the two phases.
                                         service
                                             .bindCard(response,
                                                       null,
                                                       { bindInfo ->
                                                           activity.hideProgressTag(PAYMENT_CARD_BINDING_PROGRESS)
                                                           // The bind result reaches BindCardFragment only
                                                           // through its arguments bundle, under
                                                           // BIND_CARD_INFO_EXTRA.
                                                           activity.navigator.addScreen(BindCardFragment().apply {
                                                               val bundle = Bundle().apply {
                                                                   putParcelable(BIND_CARD_INFO_EXTRA, bindInfo)
                                                               }
                                                               setArguments(bundle)
                                                           }, BindCardFragment.TAG)
                                                       },
                                                       { e ->
                                                           activity.hideProgressTag(PAYMENT_CARD_BINDING_PROGRESS)
                                                           activity.handleError(e)
                                                       })
                                     }
                                     setNegativeText(activity.getString(R.string.dialog_cancel))
                                     setNegativeCallback { dismiss() }
                                 }.show()
                             },
                             { e ->
                                 activity.hideProgressTag(PAYMENT_CARD_PREBINDING_PROGRESS)
                                 activity.handleError(e)
                             })
        }
    }

    companion object {
        /**
         * JvmField exposes TAG as a static field for Java callers.
         */
        @JvmField
        val TAG: String = AddPaymentMethodFragment::class.java.canonicalName!!

        /**
         * Each progress tag must match between its show and hide calls, and the two distinct tags
         * keep the prebind and bind indicators apart.
         */
        private const val PAYMENT_CARD_PREBINDING_PROGRESS = "PAYMENT_CARD_PREBINDING_PROGRESS"
        private const val PAYMENT_CARD_BINDING_PROGRESS = "PAYMENT_CARD_BINDING_PROGRESS"
        private const val BIND_CARD_INFO_EXTRA = "BIND_CARD_INFO_EXTRA"
    }
}
