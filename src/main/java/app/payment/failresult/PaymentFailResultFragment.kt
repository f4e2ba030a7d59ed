/*
 * Shows a payment failure screen with an error message and a close button. newInstance stores the
 * error text and a fragment tag in the arguments. When the fragment is created it hides the host
 * activity's toolbar. Once the view is ready it reads both arguments lazily, shows the text, and
 * sets the close button to go back to the tagged fragment.
 */
package app.payment.failresult

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.fragment.BaseMvpFragment
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpView

class PaymentFailResultFragment : BaseMvpFragment<PaymentFailResultPresenter, MvpView>() {

    /**
     * Both lazy values use !!, so reading them throws if the arguments or the key are missing;
     * create the fragment through newInstance.
     */
    private val errorDescription: String by lazy { arguments?.getString(Param.ERROR_DESCRIPTION)!! }
    private val fragmentTag: String by lazy { arguments?.getString(Param.FRAGMENT_TAG)!! }

    override fun getLayoutId(): Int = R.layout.fragment_payment_fail_result

    override fun onFragmentCreate(bundle: Bundle?) {
        // Hidden from onFragmentCreate, which runs before the layout is ready.
        baseMvpActivity.findViewById<Toolbar>(R.id.toolbar)!!.visibility = View.GONE
    }

    override fun onViewReady(bundle: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvErrorDescription)!!.text = errorDescription
        // The tag passed to newInstance decides which fragment the close button returns to.
        requireView().findViewById<Button>(R.id.btnClose)!!.setOnClickListener { activityHelper.backTo(fragmentTag) }
    }

    override fun createPresenter() = PaymentFailResultPresenter()

    companion object {
        private object Param {
            const val ERROR_DESCRIPTION = "ERROR_DESCRIPTION"
            const val FRAGMENT_TAG = "FRAGMENT_TAG"
        }

        val TAG: String = PaymentFailResultFragment::class.java.canonicalName!!

        fun newInstance(errorDescription: String, fragmentTag: String): PaymentFailResultFragment {
            val bundle = Bundle()
            bundle.putString(Param.ERROR_DESCRIPTION, errorDescription)
            bundle.putString(Param.FRAGMENT_TAG, fragmentTag)
            return PaymentFailResultFragment().apply { arguments = bundle }
        }
    }
}
