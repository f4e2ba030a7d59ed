/*
 * Tags naming which input failed validation. The fragment maps each tag to a field.
 */
package app.zentador.bind

enum class ZentaDorValidationError {
    CARD_NUMBER_IS_EMPTY,
    PIN_CODE_IS_EMPTY
}
