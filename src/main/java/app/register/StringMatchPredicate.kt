/*
 * Tests a string for exact, case-sensitive equality with one fixed expected value.
 */
package app.register

class StringMatchPredicate(private val expectedValue: String) : (String) -> Boolean {

    override fun invoke(s: String): Boolean = s == expectedValue

}
