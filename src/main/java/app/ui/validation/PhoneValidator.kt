/*
 * Accepts a phone number whose digits, after cleanup, number 12 and start with 375.
 */
package app.ui.validation

object PhoneValidator : Validator<String>() {
    override fun validate(value: String): Boolean {
        var phone = value

        if (phone.startsWith("+")) {
            phone = phone.substring("+".length)
        }

        // For example, "+375 29-123-45-67" becomes "375291234567", which has 12 characters.
        val stripped = phone.replace("[- ]".toRegex(), "")
        return stripped.length == 12 && stripped.startsWith("375")
    }
}
