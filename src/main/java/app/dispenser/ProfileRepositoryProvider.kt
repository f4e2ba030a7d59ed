package app.dispenser

import app.analytics.ProfileApi

/**
 * Gives each presenter that asks its own new ProfileApi.
 */
internal object ProfileRepositoryProvider : () -> ProfileApi {
    override fun invoke(): ProfileApi =
        ProfileApi()
}
