/*
 * Opens a session through the data source using the current channelType. Any failure, including an
 * unset channelType, is only logged.
 */
package ads.api

internal suspend fun AdsApi.openSessionCoroutine(
    clientId: String,
    clientToken: String
) {
    try {
        client.dataSource.openSession(channelType, clientId, clientToken)
    } catch (e: Exception) {
        logger.error("[Ads]", "Session was not open cause: ${e.message}")
    }
}
