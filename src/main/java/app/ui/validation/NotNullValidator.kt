/*
 * Validator that passes any value except null.
 */
package app.ui.validation

object NotNullValidator : Validator<Any?>() {
    override fun validate(value: Any?) : Boolean {
        return value != null
    }
}
