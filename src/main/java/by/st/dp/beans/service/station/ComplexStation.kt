/*
 * Service at one location grouping several stations; @Parcelize generates the Parcelable code from
 * the constructor properties.
 */
package by.st.dp.beans.service.station

import android.location.Location
import android.os.Parcelable

import by.st.dp.beans.service.Service

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ComplexStation(
    override val location: Location,
    val stations: List<Station>
) : Service(), Parcelable
