/*
 * A shared callback that does nothing when invoked.
 */
package app.event.bus

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
