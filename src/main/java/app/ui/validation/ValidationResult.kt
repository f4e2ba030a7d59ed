/*
 * Collects validation rules and checks them all in one pass. Each add call pairs a tag and a value
 * with every given validator, keeping one list per value type. It returns the same builder so
 * calls can be chained. validate runs every rule and gathers the tags of the rules that failed.
 */
package app.ui.validation

class ValidationResult<TErrorTag> {

    /**
     * Each triple holds the error tag, the value as passed at add time, and the validator.
     */
    private val anyRules = ArrayList<Triple<TErrorTag, Any?, Validator<Any?>>>()
    private val stringRules = ArrayList<Triple<TErrorTag, String, Validator<String>>>()
    private val booleanRules = ArrayList<Triple<TErrorTag, Boolean, Validator<Boolean>>>()

    fun addAnyRules(errorTag: TErrorTag, value: Any?, vararg rules: Validator<Any?>): ValidationResult<TErrorTag> {
        // If no rules are passed, nothing is added, so this tag can never fail.
        this.anyRules.addAll(rules.map { rule -> Triple(errorTag, value, rule)})
        return this
    }

    fun addStringRules(errorTag: TErrorTag, value: String, vararg rules: Validator<String>): ValidationResult<TErrorTag> {
        this.stringRules.addAll(rules.map { rule -> Triple(errorTag, value, rule)})
        return this
    }

    fun addBooleanRules(errorTag: TErrorTag, value: Boolean, vararg rules: Validator<Boolean>): ValidationResult<TErrorTag> {
        this.booleanRules.addAll(rules.map { rule -> Triple(errorTag, value, rule)})
        return this
    }

    fun validate(): Result {
        // Because a set is used, a tag that fails several rules appears only once. For example, an
        // empty phone string checked by ValidationRule and PhoneValidator yields one tag.
        val errorTags = HashSet<TErrorTag>()
        anyRules.forEach { ruleTriple ->
             if (!ruleTriple.third.validate(ruleTriple.second)) {
                 errorTags.add(ruleTriple.first)
             }
        }
        stringRules.forEach { ruleTriple ->
            if (!ruleTriple.third.validate(ruleTriple.second)) {
                errorTags.add(ruleTriple.first)
            }
        }
        booleanRules.forEach { ruleTriple ->
            if (!ruleTriple.third.validate(ruleTriple.second)) {
                errorTags.add(ruleTriple.first)
            }
        }

        return Result(errorTags)
    }

    inner class Result(val errorTags: Set<TErrorTag>) {
        fun isValid(): Boolean {
            return errorTags.isEmpty()
        }
    }
}
