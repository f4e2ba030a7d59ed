/*
 * Forwards each received Dispenser unchanged to the wrapped callback lambda.
 */
package app.analytics

import by.st.dp.beans.payment.Dispenser
import io.reactivex.functions.Consumer

class DispenserConsumer(val callback: (Dispenser) -> Unit) : Consumer<Dispenser> {
    override fun accept(t: Dispenser) {
        callback(t)
    }

}
