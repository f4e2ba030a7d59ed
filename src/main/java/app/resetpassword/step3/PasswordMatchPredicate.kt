/*
 * Passes only when a string exactly equals the first-entered password.
 */
package app.resetpassword.step3

class PasswordMatchPredicate(
    private val expectedPassword: String
) : Function1<String, Boolean> {

    override fun invoke(password: String): Boolean {
        return password == expectedPassword
    }

}
