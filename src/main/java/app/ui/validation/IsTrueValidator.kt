/*
 * Validator that passes a boolean only when it is true.
 */
package app.ui.validation

object IsTrueValidator : Validator<Boolean>() {
    override fun validate(value: Boolean): Boolean = value
}
