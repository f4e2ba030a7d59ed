/*
 * Turns a Coords preset into Google Maps camera objects, building the same latitude, longitude and
 * zoom into a CameraPosition or into a CameraUpdate for moving the map; JvmName exposes these
 * functions to Java as CoordsKt.
 */
@file:JvmName("CoordsKt")

package by.st.dp.beans.enums

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import com.google.android.gms.maps.CameraUpdate

fun Coords.toCameraPosition(): CameraPosition {
    return CameraPosition.fromLatLngZoom(LatLng(this.lat, this.lng), this.zoom)
}

fun Coords.toCameraUpdate(): CameraUpdate {
    return com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(LatLng(this.lat, this.lng), this.zoom)
}
