/*
 * Error tags that step 3 validation attaches to failing password checks.
 */
package app.resetpassword.step3

enum class PasswordValidationError {
    PASSWORD_IS_EMPTY,
    REPEAT_PASSWORD_IS_EMPTY,
    PASSWORD_AND_REPEAT_PASSWORD_DIFFERS
}
