/*
 * Lazy initializer that returns the EventBusImpl instance itself rather than a new bus.
 */
package app.dispenser

import app.event.bus.EventBus
import app.event.bus.EventBusImpl

internal object LifecycleBinderProvider : () -> EventBus {
    override fun invoke(): EventBus =
        EventBusImpl
}
