package app.fuel.payment2

import app.analytics.DispenserLoader
import app.analytics.ProfileApi
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentPresenter : MvpBasePresenter<PaymentView>(), ScanQrView {

  val dispenserListLoader by lazy { ProfileApi() }

  val paymentService by lazy { DispenserLoader() }

  override fun onQrParsed(stationId: Int, dispenserId: Int, sectionId: Int) {
    ifViewAttached(DispenserLoadAction(this, stationId, dispenserId, sectionId))
  }

  /** Resets the view and loads the profile, then the dispenser the QR code names. */
  class DispenserLoadAction(
      val presenter: PaymentPresenter,
      val nodeGasStationNumber: Int,
      val azsCode: Int,
      val dispenserNumber: Int) : MvpBasePresenter.ViewAction<PaymentView> {
    override fun run(view: PaymentView) {
      view.resetView()
      presenter.dispenserListLoader.loadProfile(DispenserLoadRequest(this), DispenserErrorHandler(view))
    }
  }

  /** Runs the action on the view when one is attached (for the request and its retry handlers). */
  fun execute(action: MvpBasePresenter.ViewAction<PaymentView>) {
    ifViewAttached(action)
  }

  override fun detachView() {
    dispenserListLoader.disposables.clear()
    paymentService.disposables.clear()
    super.detachView()
  }
}
