/*
 * A presenter with no members of its own; only the view attach and detach from MvpBasePresenter
 * are inherited.
 */
package app.receipt.coffee

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class CoffeeResultPresenter : MvpBasePresenter<MvpView>(), MvpPresenter<MvpView> {

}
