/*
 * When invoked, starts payment for the scope's service and hands the profile's means of payment to
 * a PaymentServicesCallback.
 */
package app.payment.choice

import by.st.dp.beans.profile.FullProfile

class FarPaymentAction(
        private val handler: ProfileHandler,
        private val profile: FullProfile
) : () -> Unit {
    override fun invoke() {
        handler.scope.presenter.startPayment(PaymentServicesCallback(
                handler.scope.presenter, handler.scope.service.id, profile.meansOfPayment))
    }
}
