/*
 * Lists the form checks that can fail. The fragment maps each one to an error message on its
 * field.
 */
package app.vehicle.add

enum class ValidationError {
    NAME_IS_BLANK,
    OWNER_NAME_IS_BLANK,
    OWNER_SURNAME_IS_BLANK,
    OWNER_PATRONYMIC_IS_BLANK,
    REG_NUMBER_IS_BLANK,
    REG_SERIAL_IS_BLANK,
    PLATE_NUMBER_IS_BLANK,
    VIN_IS_BLANK,
    TANK_SIZE_IS_BLANK,
    TANK_SIZE_INCORRECT
}
