package app.ui.validation

/**
 * Wraps a string predicate lambda as a Validator for the string rule list.
 */
class ValidationRuleWrapper(private val rule: (String) -> Boolean) : Validator<String>() {
    override fun validate(value: String): Boolean {
        return rule.invoke(value)
    }
}
