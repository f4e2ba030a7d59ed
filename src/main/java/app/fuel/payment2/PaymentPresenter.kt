package app.fuel.payment2

import app.analytics.DispenserLoader
import app.analytics.ProfileApi
import j.g.a.c.b

class PaymentPresenter : b<PaymentView>(), ScanQrView {

  private val dispenserListLoader by lazy { ProfileApi() }

  val paymentService by lazy { DispenserLoader() }

  override fun onQrParsed(stationId: Int, dispenserId: Int, sectionId: Int) {
    r1(object : b.a<PaymentView> {
      override fun a(view: PaymentView) {
        view.resetView()
        dispenserListLoader.loadProfile(DispenserLoadRequest(this), DispenserErrorHandler(view))
      }
    })
  }

  override fun X() {
    dispenserListLoader.disposables.dispose()
    paymentService.disposables.dispose()
    super.X()
  }
}
