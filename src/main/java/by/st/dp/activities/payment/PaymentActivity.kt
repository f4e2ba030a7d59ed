/*
 * Hosts the payment flow. onCreate reads the FullDispenserInfo that newIntent put into the
 * launching intent, hands it to a CalculationFragment under a different key, and starts a new
 * navigator chain with that fragment. showToolbar switches the toolbar to title mode by hiding the
 * tabs, then passes its actions on to setToolbarActions.
 */
package by.st.dp.activities.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.activity.BaseActivity
import app.payment.activity.BackClickListener
import app.payment.activity.PaymentPresenter
import app.fuel.payment.CalculationFragment
import app.base.fragment.getDrawableCompat
import app.toolbar.item.ToolbarItem
import by.st.dp.beans.payment.FullDispenserInfo
import by.st.drivepay.R
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : BaseActivity<MvpPresenter<MvpView>, MvpView>(), MvpView {

    override fun createPresenter(): MvpPresenter<MvpView> = PaymentPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        toolbar.navigationIcon = getDrawableCompat(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        // The !! throws a NullPointerException when the activity is started without this extra.
        // The key must match the one written in newIntent.
        val fullDispenserInfo = intent.getParcelableExtra<FullDispenserInfo>("FULL_DISPENSER_EXTRA")!!
        val fragment = CalculationFragment()
        fragment.arguments = Bundle().apply {
            // The fragment reads this second key, not the one used on the activity's own intent.
            putParcelable("FULL_DISPENSER_INFO_EXTRA", fullDispenserInfo)
        }
        navigator.newChain(fragment, CalculationFragment.CLASS_NAME)
    }

    fun showToolbar(titleRes: Int, vararg actions: ToolbarItem) {
        toolbar.visibility = View.VISIBLE
        toolbarTabs.visibility = View.GONE
        toolbarTitle.setText(titleRes)
        toolbarTitle.visibility = View.VISIBLE

        setToolbarActions(*actions)
    }

    fun setToolbarActions(vararg actions: ToolbarItem) {
        // Clearing the views first makes repeated calls replace the actions instead of adding to
        // them. An empty vararg leaves the container empty.
        toolbarActionsContainer.removeAllViews()
        for (action in actions) toolbarActionsContainer.addView(
                action.createView(this, toolbarActionsContainer))
    }

    companion object {
        fun newIntent(context: Context, fullDispenserInfo: FullDispenserInfo): Intent
                = Intent(context, PaymentActivity::class.java).putExtra("FULL_DISPENSER_EXTRA", fullDispenserInfo)
    }
}
