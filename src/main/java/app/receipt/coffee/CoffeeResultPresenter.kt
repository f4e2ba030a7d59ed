package app.receipt.coffee

import mvp.core.BasePresenter
import mvp.core.Presenter

/**
 * Empty presenter. The screen reads everything from its arguments.
 */
class CoffeeResultPresenter : BasePresenter<Unit>(), Presenter {

}
