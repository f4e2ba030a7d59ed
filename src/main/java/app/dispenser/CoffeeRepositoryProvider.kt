/*
 * Lazy initializer that gives each presenter its own new DisposableHolder2.
 */
package app.dispenser

import app.analytics.DisposableHolder2

internal object CoffeeRepositoryProvider : () -> DisposableHolder2 {
    override fun invoke(): DisposableHolder2 =
        DisposableHolder2()
}
