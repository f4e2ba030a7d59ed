/*
 * Initializer passed to lazy() that returns the EventBusImpl bus.
 */
package app.stations

import app.event.bus.EventBus
import app.event.bus.EventBusImpl

object BusFactory : Function0<EventBus> {
    override fun invoke(): EventBus {
        return EventBusImpl
    }
}
