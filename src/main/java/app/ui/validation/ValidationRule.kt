package app.ui.validation

/**
 * Passes any non-empty string; a string of only spaces also passes.
 */
object ValidationRule : Validator<String>() {
    override fun validate(value: String): Boolean {
        return value.isNotEmpty()
    }
}
