/*
 * Tags for payment validation failures, read by showValidationErrors.
 */
package app.fuel.payment

enum class ValidationError {
    MEAN_OF_PAYMENT_IS_NOT_SELECTED,
    MEANS_OF_PAYMENT_IS_EMPTY,
    VALUE_IS_NOT_VALID;
}
