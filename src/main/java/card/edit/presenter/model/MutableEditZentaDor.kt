/*
 * Editable snapshot of a ZentaDor's name and background plus a main flag, used as a value type. It
 * is Parcelable, so it can travel in a Bundle, and its equality compares all three fields.
 */
package card.edit.presenter.model

import android.os.Parcel
import android.os.Parcelable
import by.st.dp.beans.card.ZentaDor

class MutableEditZentaDor(
        var name: String?,
        var background: String,
        var isMain: Boolean
): Parcelable{
    constructor(card: ZentaDor, isMain: Boolean): this(card.name, card.background, isMain)

    /**
     * The write order (name, background, then isMain as 1 or 0) must match the read order in the
     * private constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(background)
        dest.writeInt(if (isMain) 1 else 0)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MutableEditZentaDor) return false

        return name == other.name
                && background == other.background
                && isMain == other.isMain
    }

    override fun hashCode(): Int {
        // A null name hashes as 0 through Any?.hashCode, so name null, background "x" and isMain
        // true gives (31*0 + "x".hashCode())*31 + 1.
        var result = name.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + (if (isMain) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MutableEditZentaDor(name=$name, background=$background, isMain=$isMain)"
    }


    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MutableEditZentaDor> {
            override fun createFromParcel(parcel: Parcel): MutableEditZentaDor {
                return MutableEditZentaDor(parcel)
            }

            override fun newArray(size: Int): Array<MutableEditZentaDor?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel): this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )
}
