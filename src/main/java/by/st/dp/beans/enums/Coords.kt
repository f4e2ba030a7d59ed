/*
 * Preset map centres with latitude, longitude and camera zoom level.
 */
package by.st.dp.beans.enums

enum class Coords(
        val lat: Double,
        val lng: Double,
        val zoom: Float
) {
    BELARUS(53.73, 28.25, 5.8f),
    MINSK(53.9, 27.56, 10.5f);
}
