/*
 * Six order states as plain constants with no attached data.
 */
package by.st.dp.beans.enums

enum class OrderStatus {
    AUTO_CONFIRM,
    FAIL,
    PENDING,
    AUTO_CANCEL,
    CANCEL,
    CONFIRM
}
