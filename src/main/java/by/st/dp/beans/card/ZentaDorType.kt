package by.st.dp.beans.card

/**
 * Тип карты [ZentaDor].
 *
 */
@Suppress("unused")
enum class ZentaDorType {
    /**
     * По объёму.
     */
    VOLUME,

    /**
     * По сумме.
     */
    AMOUNT
}
