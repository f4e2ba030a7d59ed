/*
 * Wraps the Gson-mapped list under the "vehicles" key and parcels it as a count followed by each
 * Vehicle in its own parcel layout.
 */
package by.st.dp.beans.vehicle

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Vehicles(
    @field:SerializedName("vehicles") val vehicleList: List<Vehicle>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vehicleList.size)
        vehicleList.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Vehicles> {
        override fun createFromParcel(parcel: Parcel): Vehicles {
            // The count comes first, so a stored 3 triggers three Vehicle.CREATOR reads in a row;
            // this must match writeToParcel exactly.
            val size = parcel.readInt()
            val list = ArrayList<Vehicle>(size)
            repeat(size) {
                list.add(Vehicle.CREATOR.createFromParcel(parcel))
            }
            return Vehicles(list)
        }

        override fun newArray(size: Int): Array<Vehicles?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vehicles> = Creator()
    }
}
