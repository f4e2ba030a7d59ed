/*
 * Outcome of a permission check: runtime grant combined with MIUI app-op blocking.
 */
package app.util

enum class PermissionState {
    GRANTED,
    DENIED,
    GRANTED_BUT_BLOCKED_IN_XIAOMI,
    DENIED_AND_BLOCKED_IN_XIAOMI
}
