/*
 * Base for all validators: validate returns true when the value passes.
 */
package app.ui.validation

abstract class Validator<T> {
    abstract fun validate(value: T) : Boolean
}
