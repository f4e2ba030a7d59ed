/*
 * Card brands that detectCardType can return, with OTHER as the fallback.
 */
package app.card.format

enum class CardType {
    OTHER,
    VISA,
    MAESTRO,
    MASTER_CARD,
    BELCARD
}
