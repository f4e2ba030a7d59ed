/*
 * Describes a fuel service station and carries it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order, so any field added, removed or reordered must change in both places.
 * Identity rests on id alone.
 */
package by.st.dp.beans.service.station

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.service.Service

data class Station(val id: Int, override val name: String?, override var address: String?,
    override var location: Location, override val typeStation: String, val pumpCount: Int,
    val state: StationState, override var distance: Float?, var hasGoods: Boolean = false
) : Service(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The state is written as its enum name and hasGoods as the int 1 or 0, which createFromParcel
     * turns back with valueOf and a nonzero check.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeString(name)
            writeString(address)
            writeParcelable(location, flags)
            writeString(typeStation)
            writeInt(pumpCount)
            writeString(state.name)
            writeDistance()
            writeInt(if (hasGoods) 1 else 0)
        }
    }

    /**
     * Stations with the same id are equal even when their distance or other fields differ, and
     * hashCode returns id to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Station) return false
        return other.id == id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "Station(id=$id, name=$name, address=$address, location=$location, typeStation=$typeStation, pumpCount=$pumpCount," +
                " state=$state, distance=$distance, hasGoods=$hasGoods)"
    }

    // Writes a presence flag followed by the value when the distance is known
    private fun Parcel.writeDistance() = distance?.let {
        writeInt(1)
        writeFloat(it)
    } ?: writeInt(0)


    class Creator : Parcelable.Creator<Station> {
        override fun createFromParcel(source: Parcel): Station = source.run {
            // Nullable name and address pass through as they are, but a null location, typeStation
            // or state throws here. A state name that is not a StationState constant makes valueOf
            // throw IllegalArgumentException.
            Station(
                readInt(),
                readString(),
                readString(),
                readParcelable<Location>(Station::class.java.classLoader)!!,
                readString()!!,
                readInt(),
                StationState.valueOf(readString()!!),
                readDistance(),
                readInt() != 0
            )
        }

        private fun Parcel.readDistance(): Float? {
            // A flag of 0 means no distance was written. Otherwise a float follows, so the ints 1
            // then 2.5f read back as 2.5f.
            return if (readInt() == 0) {
                null
            } else {
                readFloat()
            }
        }

        override fun newArray(size: Int): Array<Station?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Station> = Creator()
    }
}
