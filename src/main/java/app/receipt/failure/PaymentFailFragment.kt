/*
 * Shows a payment failure message and, on close, goes back to a chosen earlier screen. newInstance
 * packs the error text and the target tag into the arguments. The fragment reads the text when its
 * view is ready and reads the tag when close is tapped.
 */
package app.receipt.failure

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.fragment.BaseMvpFragment
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class PaymentFailFragment : BaseMvpFragment<MvpPresenter<MvpView>, MvpView>() {

    companion object {

        val TAG = PaymentFailFragment::class.java.canonicalName!!

        /**
         * fragmentTag names the screen that the close button returns to through backTo.
         */
        fun newInstance(errorDescription: String, fragmentTag: String): PaymentFailFragment {
            return PaymentFailFragment().apply {
                arguments = Bundle().apply {
                    putString("ERROR_DESCRIPTION", errorDescription)
                    putString("FRAGMENT_TAG", fragmentTag)
                }
            }
        }
    }

    private val fragmentTag: String by lazy {
        // Read lazily on the first close tap; throws if FRAGMENT_TAG is absent.
        arguments!!.getString("FRAGMENT_TAG")!!
    }

    override fun getLayoutId() = R.layout.fragment_payment_fail_result

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Hides the shared toolbar at creation, before the view is built.
        baseMvpActivity.findViewById<Toolbar>(R.id.toolbar)!!.visibility = View.GONE
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // A missing description gives an empty text instead of throwing.
        view!!.findViewById<TextView>(R.id.tvErrorDescription)!!.text =
            arguments!!.getString("ERROR_DESCRIPTION")

        view!!.findViewById<Button>(R.id.btnClose)!!.setOnClickListener {
            activityHelper.backTo(fragmentTag)
        }
    }

    override fun createPresenter(): MvpPresenter<MvpView> {
        return FailResultPresenter()
    }
}
