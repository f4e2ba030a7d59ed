/*
 * Carries a user's session id, login and names and lets Android pass them between components as a
 * Parcel. writeToParcel writes the four strings, and CREATOR rebuilds the object through the
 * secondary constructor, which reads them back in the same order.
 */
package by.st.dp.beans.authorization

import android.os.Parcel
import android.os.Parcelable

/**
 * Класс ответа, который использует Parcelable
 *
 * @constructor Создаёт ответ для класса, который будет использовать Parcelable
 */
data class UserDataResponse(
    val sessionId: String,
    val login: String,
    val firstName: String,
    val lastName: String
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order; any null string here throws instead of building the
     * object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeString(login)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDataResponse> {
        override fun createFromParcel(parcel: Parcel): UserDataResponse {
            return UserDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<UserDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
