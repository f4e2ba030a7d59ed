/*
 * A parking service that carries tariffs, hours, place counts and a location, and that can be
 * written to and rebuilt from a Parcel. Each nullable number goes out as an int presence flag
 * followed by the value only when it is present. The constructor reads the fields back in exactly
 * the order writeToParcel writes them.
 */
package by.st.dp.beans.service.parking

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.service.Service

data class Parking(
        val fullDayTariff: Double?,
        val hourTariff: Double?,
        val openingHours: String?,
        val number: Int?,
        override val location: Location,
        val parkingPlacesNumber: Int?,
        override var address: String?
) : Service(), Parcelable {
    /**
     * Each nullable number is read as a flag first, where 0 means null and nothing more follows.
     * The location must be present or the assertion throws.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readParcelable<Location>(Parking::class.java.classLoader)!!,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()
    )

    /**
     * For example, fullDayTariff 2.5 writes 1 then 2.5, while a null hourTariff writes a lone 0.
     * Any change in order here must be mirrored in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (fullDayTariff != null) {
            parcel.writeInt(1)
            parcel.writeDouble(fullDayTariff)
        } else {
            parcel.writeInt(0)
        }
        if (hourTariff != null) {
            parcel.writeInt(1)
            parcel.writeDouble(hourTariff)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no flag because writeString already records null.
        parcel.writeString(openingHours)
        if (number != null) {
            parcel.writeInt(1)
            parcel.writeInt(number)
        } else {
            parcel.writeInt(0)
        }
        // Location is written as a nested Parcelable together with its class, so it is read back
        // with a class loader.
        parcel.writeParcelable(location, flags)
        if (parkingPlacesNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(parkingPlacesNumber)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Parking> {
        override fun createFromParcel(parcel: Parcel): Parking = Parking(parcel)
        override fun newArray(size: Int): Array<Parking?> = arrayOfNulls(size)
    }
}
