/*
 * Tags for failed login-form checks; showValidation reads them to pick messages.
 */
package app.login

enum class LoginValidationError {
    PHONE_NUMBER_IS_EMPTY,
    PHONE_NUMBER_IS_NOT_VALID,
    PASSWORD_IS_EMPTY,
}
