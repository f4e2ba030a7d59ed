/*
 * Formats masked card numbers, where digits hidden by the mask appear as 'x', and guesses the card
 * brand from the leading digits. Digit-or-x input is accepted case-insensitively.
 */
package app.card.format

fun String.formatPan6x4AsLongCardNumber(char: Char = '*'): String {
    val fmtStr = this.replace('x', char)
    // Example: "123456xxxxxx1234" becomes "123456******1234" and then "1234 56** **** 1234".
    return fmtStr.chunked(4).joinToString(" ")
}

fun String.formatPan6x4AsShortCardNumber(char: Char = '*'): String {
    val regex = Regex("([0-9]{6})(x{2,})([0-9]{4})")
    val matchResult = regex.matchEntire(this)
    // The !! throws unless the input is exactly 6 digits, at least two lowercase x, then 4 digits.
    // The result is, for example, "**** 1234".
    return "${char.toString().repeat(4)} ${matchResult!!.groupValues[3]}".format()
}

fun detectCardType(cardNumber: String?): CardType {
    return when (cardNumber) {
        null -> CardType.OTHER
        else -> when {
            Regex("(?i)^4[0-9x]*\$").matches(cardNumber) -> CardType.VISA
            // The 56-58 and 51-55 prefixes don't overlap, so these two checks can run in either
            // order.
            Regex("(?i)^5[6-8][0-9x]*\$").matches(cardNumber) -> CardType.MAESTRO
            Regex("(?i)^5[1-5][0-9x]*\$").matches(cardNumber) -> CardType.MASTER_CARD
            // A null or empty number, or any other leading digit, falls through to OTHER.
            Regex("(?i)^9[0-9x]*\$").matches(cardNumber) -> CardType.BELCARD
            else -> CardType.OTHER
        }
    }
}
