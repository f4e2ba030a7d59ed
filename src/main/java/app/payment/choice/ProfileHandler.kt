/*
 * Decides how payment goes on once the full profile arrives, always hiding progress3 first. With
 * no means of payment it shows a confirm dialog that leads to the profile screen. More than 500 m
 * from the service it shows a slider, which goes on to payment. Otherwise it starts payment at
 * once.
 */
package app.payment.choice

import by.st.dp.beans.profile.FullProfile

class ProfileHandler(
    val scope: ServicesPresenterImpl.PaymentScope,
    val view: ServicesView
) : (FullProfile) -> Unit {
    override fun invoke(fullProfileInfo: FullProfile) {
        if (fullProfileInfo.meansOfPayment.isEmpty) {
            view.hideProgress3()
            view.showConfirmDialog(NoMeansAction(this))
        } else {
            // This is null when the user location is unknown, and that case counts as near, so
            // payment starts directly.
            val distance = scope.presenter.userLocation?.distanceTo(scope.service.location)
            // More than 500 m away from the service
            if (distance != null && distance > 500f) {
                view.hideProgress3()
                view.showSlider(distance, FarPaymentAction(this, fullProfileInfo))
            } else {
                view.hideProgress3()
                scope.presenter.startPayment(PaymentServicesCallback(scope.presenter, scope.service.id, fullProfileInfo.meansOfPayment))
            }
        }
    }
}
