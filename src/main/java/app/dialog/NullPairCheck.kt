/*
 * A function object that reports whether the given optional pair is null.
 */
package app.dialog

object NullPairCheck : (Pair<String?, String?>?) -> Boolean {
    override fun invoke(p1: Pair<String?, String?>?): Boolean {
        return p1 == null
    }
}
