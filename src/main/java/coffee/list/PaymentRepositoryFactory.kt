/*
 * Supplies a new DisposableHolder for the presenter's lazy repository.
 */
package coffee.list

import app.analytics.DisposableHolder

internal object PaymentRepositoryFactory : () -> DisposableHolder {

    override fun invoke(): DisposableHolder {
        return DisposableHolder()
    }
}
