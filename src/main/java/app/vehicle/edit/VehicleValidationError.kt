/*
 * Validation failures that save reports to the view, collected as a set.
 */
package app.vehicle.edit

enum class VehicleValidationError {
    NAME_IS_EMPTY,
    TANK_SIZE_INCORRECT
}
