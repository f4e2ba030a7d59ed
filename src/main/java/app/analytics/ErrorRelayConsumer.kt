/*
 * Relays each throwable it receives directly to its callback lambda.
 */
package app.analytics

import io.reactivex.functions.Consumer

class ErrorRelayConsumer(val callback: (Throwable) -> Unit) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		callback(t)
	}
}
