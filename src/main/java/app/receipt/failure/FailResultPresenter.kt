/*
 * Presenter for the failure screen; it has no members and relies entirely on MvpBasePresenter.
 */
package app.receipt.failure

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class FailResultPresenter : MvpBasePresenter<MvpView>(), MvpPresenter<MvpView> {

}
