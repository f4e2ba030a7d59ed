@file:JvmName("CoordsKt")

package by.st.dp.beans.enums

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import j.f.a.e.l.a

/**
 * Both helpers pass the same lat, lng and zoom from the entry.
 */
fun Coords.toCameraPosition(): CameraPosition {
    return CameraPosition.H0(LatLng(this.lat, this.lng), this.zoom)
}

fun Coords.toCameraUpdate(): a {
    return j.f.a.e.c.a.F(LatLng(this.lat, this.lng), this.zoom)
}
