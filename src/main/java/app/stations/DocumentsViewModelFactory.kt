/*
 * Initializer for lazy() that builds a new StationLoader when invoked.
 */
package app.stations

import app.analytics.StationLoader

internal object DocumentsViewModelFactory : Function0<StationLoader> {
    override fun invoke(): StationLoader {
        return StationLoader()
    }
}
