/*
 * Empty presenter for the failure screen; it adds no logic to its base class.
 */
package app.payment.failresult

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class PaymentFailResultPresenter : MvpBasePresenter<MvpView>(), MvpPresenter<MvpView>
