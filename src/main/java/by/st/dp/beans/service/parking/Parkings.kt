/*
 * Holds the list of parkings taken from the JSON key "parkings" and can be passed through a
 * Parcel. It is written as an item count followed by each Parking's own fields in sequence, and
 * the constructor reads back that count and then that many parkings.
 */
package by.st.dp.beans.service.parking

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Parkings (
    @SerializedName("parkings") val parkings: List<Parking>
): Parcelable {

    // Reads the item count followed by each parking, matching writeToParcel
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<Parking>(size).apply {
                // Each call consumes exactly the fields that one Parking wrote, so the entries
                // must stay in sequence.
                repeat(size) { add(Parking.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, two parkings write 2 followed by two runs of fields, and an empty list
        // writes only 0.
        parcel.writeInt(parkings.size)
        parkings.forEach {
            // Each parking is written inline without a class header, which is why the reader calls
            // Parking.CREATOR directly.
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Parkings> {
        override fun createFromParcel(parcel: Parcel): Parkings = Parkings(parcel)
        override fun newArray(size: Int): Array<Parkings?> = arrayOfNulls(size)
    }
}
