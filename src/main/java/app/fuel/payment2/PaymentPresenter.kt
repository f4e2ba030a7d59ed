package app.fuel.payment2

import app.analytics.DispenserLoader
import app.analytics.ProfileApi
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class PaymentPresenter : MvpBasePresenter<PaymentView>(), ScanQrView {

  private val dispenserListLoader by lazy { ProfileApi() }

  val paymentService by lazy { DispenserLoader() }

  override fun onQrParsed(stationId: Int, dispenserId: Int, sectionId: Int) {
    ifViewAttached(object : MvpBasePresenter.ViewAction<PaymentView> {
      override fun run(view: PaymentView) {
        view.resetView()
        dispenserListLoader.loadProfile(DispenserLoadRequest(this), DispenserErrorHandler(view))
      }
    })
  }

  override fun detachView() {
    dispenserListLoader.disposables.dispose()
    paymentService.disposables.dispose()
    super.detachView()
  }
}
