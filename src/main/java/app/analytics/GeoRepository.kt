package app.analytics

import by.st.dp.beans.profile.FullProfile

/**
 * What the station list needs before paying at a selected station: the user's full profile (means
 * of payment and vehicles), loaded as ProfileApi loads it.
 */
class GeoRepository {
    private val profileApi = ProfileApi()

    val disposables get() = profileApi.disposables

    fun getStations(successCallback: (FullProfile) -> Unit, errorCallback: (Throwable) -> Unit) {
        profileApi.loadProfile(successCallback, errorCallback)
    }
}
