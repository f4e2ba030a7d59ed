/*
 * Editable snapshot of a vehicle's form fields. The constructor copies each field from a Vehicle
 * and looks up the default payment means by its alias token. The setter callbacks then change the
 * vars one at a time. Value equality lets two snapshots be compared field by field. equals and
 * hashCode cover the same eleven fields, so equal instances hash alike.
 */
package app.vehicle.edit.model

import by.st.dp.beans.card.MeanOfPayment
import by.st.dp.beans.card.MeansOfPayment
import by.st.dp.beans.vehicle.Vehicle

class MutableEditVehicle(vehicle: Vehicle, meansOfPayment: MeansOfPayment) {
    var name: String? = vehicle.name
    var plateNumber: String? = vehicle.plateNumber
    var ownerName: String? = vehicle.ownerName
    var ownerSurname: String? = vehicle.ownerSurname
    var ownerPatronymic: String? = vehicle.ownerPatronymic
    var regNumber: String? = vehicle.regNumber
    var regSerial: String? = vehicle.regSerial
    var vin: String? = vehicle.vin
    var tankSize: Double = vehicle.tankSize
    var isMain: Boolean = vehicle.isMain
    /**
     * A null defaultPaymentAliasToken is passed to find as an empty string instead of skipping the
     * lookup.
     */
    var defaultMeanOfPayment: MeanOfPayment? = meansOfPayment.find(vehicle.defaultPaymentAliasToken ?: "")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutableEditVehicle) return false

        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches Double.hashCode below.
        if (name != other.name ||
                plateNumber != other.plateNumber ||
                ownerName != other.ownerName ||
                ownerSurname != other.ownerSurname ||
                ownerPatronymic != other.ownerPatronymic ||
                regNumber != other.regNumber ||
                regSerial != other.regSerial ||
                vin != other.vin ||
                java.lang.Double.compare(tankSize, other.tankSize) != 0 ||
                isMain != other.isMain ||
                defaultMeanOfPayment != other.defaultMeanOfPayment) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold over the same fields as equals, using 0 for each null and 1
        // or 0 for isMain.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (plateNumber?.hashCode() ?: 0)
        result = 31 * result + (ownerName?.hashCode() ?: 0)
        result = 31 * result + (ownerSurname?.hashCode() ?: 0)
        result = 31 * result + (ownerPatronymic?.hashCode() ?: 0)
        result = 31 * result + (regNumber?.hashCode() ?: 0)
        result = 31 * result + (regSerial?.hashCode() ?: 0)
        result = 31 * result + (vin?.hashCode() ?: 0)
        // Double.hashCode is derived from the bits, so it agrees with the Double.compare check in
        // equals.
        result = 31 * result + tankSize.hashCode()
        result = 31 * result + (if (isMain) 1 else 0)
        result = 31 * result + (defaultMeanOfPayment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MutableEditVehicle(name=$name, plateNumber=$plateNumber, " +
                "ownerName=$ownerName, " +
                "ownerSurname=$ownerSurname, " +
                "ownerPatronymic=$ownerPatronymic, " +
                "regNumber=$regNumber, " +
                "regSerial=$regSerial, " +
                "vin=$vin, " +
                "tankSize=$tankSize, " +
                "isMain=$isMain, " +
                "defaultMeanOfPayment=$defaultMeanOfPayment)"
    }
}
