/*
 * Each constant owns one distinct bit, so flags combine into LoginStore's single stored integer.
 */
package app.prefs

enum class DialogFlag (val bit : Int) {
    APP_RATED_THROUGH_DIALOG       (1 shl 0),
    PAY_FULL_TANK_DIALOG_SHOWED    (1 shl 1)
}
