/*
 * In-memory map screen flags, reset to false whenever the process starts.
 */
package app.prefs

object MapFlags {
    var ratingShown = false
    var firstLaunch = false
}
