package by.st.dp.beans

/**
 * Список событий
 *
 * @property eventName Название события
 * @constructor создаёт перечисление с событием
 */
enum class Event(val eventName: String) {
    // Вход/регистрация
    REGISTRATION_START("registration_start"),
    /**
     * Each eventName is a separate literal, so renaming a constant leaves its eventName unchanged,
     * and the reverse.
     */
    REGISTRATION_STEP_2("registration_step_2"),
    REGISTRATION_COMPLETE("registration_complete"),

    // Добавление машины
    ADD_AUTO_START("add_auto_start"),
    ADD_AUTO_COMPLETE("add_auto_complete"),

    // Добавление карты(оплаты)
    ADD_CART_START("add_cart_start"),
    ADD_CART_COMPLETE("add_cart_complete"),

    // Вход на заправку
    ENTER("enter"),
    CHOOSED_FUEL_TYPE("choosed_fuel_type"),
    CHOOSED_FUEL_TYPE_BY_QR("choosed_fuel_type_by_qr"),
    FUEL_PAYMEN_SUCCESS("fuel_paymen_success")
}
