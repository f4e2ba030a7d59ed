/*
 * Names the pattern-lock screen modes; their ordinal order is passed between screens as an int.
 */
package fastlogin.mode

enum class FastLoginMode {
    SET_AFTER_REGISTER,
    SET_LOGIN,
    LOGIN
}
