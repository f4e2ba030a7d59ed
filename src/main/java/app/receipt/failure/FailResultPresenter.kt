package app.receipt.failure

import mvp.core.BasePresenter
import mvp.core.Presenter

/**
 * Empty presenter. The failure screen takes all its data from arguments.
 */
class FailResultPresenter : BasePresenter<Unit>(), Presenter {

}
