/*
 * Error tags for the two phone number checks of reset step one.
 */
package app.auth.resetpassword

enum class PhoneNumberError {
    PHONE_NUMBER_IS_EMPTY,
    PHONE_NUMBER_IS_NOT_VALID
}
