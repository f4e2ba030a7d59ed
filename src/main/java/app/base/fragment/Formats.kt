package app.base.fragment

/**
 * Implemented by the base fragments. isReady is asked on back: false keeps the screen.
 */
interface Formats {
    val isReady: Boolean
}
