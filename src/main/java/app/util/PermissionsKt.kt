/*
 * Checks and requests runtime permissions for an activity or fragment. On MIUI at API 23 and
 * above, the check functions combine the self-permission check with the app-op mode, giving one of
 * four PermissionState values. Elsewhere they give only GRANTED or DENIED. The camera request uses
 * request code 1003, so the result comes back to the fragment under that code.
 */
package app.util

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.rom.RomType
import app.rom.detectRom

fun checkPermission(activity: Activity, permission: String): PermissionState {
    var permissionState: PermissionState = PermissionState.DENIED
    val granted: PermissionState = PermissionState.GRANTED

    // On MIUI the app op can block a permission regardless of whether it is granted
    if (detectRom().first == RomType.MIUI && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // If the permission maps to no app op, GRANTED is returned at once without checking the
        // runtime grant.
        val op: String = AppOpsManagerCompat.permissionToOp(permission) ?: return granted

        // noteOpNoThrow reports a denied op as a mode instead of throwing. Any mode other than
        // MODE_ALLOWED is treated as blocked.
        val mode: Int = AppOpsManagerCompat.noteOpNoThrow(activity, op, Process.myUid(), activity.packageName)
        if (mode == AppOpsManagerCompat.MODE_ALLOWED) {
            permissionState = if (areGranted(activity, permission)) {
                PermissionState.GRANTED
            } else {
                PermissionState.DENIED
            }
        } else {
            permissionState = if (areGranted(activity, permission)) {
                PermissionState.GRANTED_BUT_BLOCKED_IN_XIAOMI
            } else {
                PermissionState.DENIED_AND_BLOCKED_IN_XIAOMI
            }
        }
    } else if (areGranted(activity, permission)) {
        permissionState = PermissionState.GRANTED
    }

    return permissionState
}

/**
 * Returns true only if every listed permission is granted, stopping at the first that is not. With
 * no permissions it returns true.
 */
fun areGranted(activity: Activity, vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

/**
 * Same rule as areGranted but uses the fragment's context, and throws if the fragment has no
 * context.
 */
fun areFragmentGranted(fragment: Fragment, vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(fragment.context!!, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    return true
}

/**
 * Fragment version of checkPermission fixed to CAMERA, with the same four-way result and the same
 * early GRANTED when no app op exists.
 */
fun checkCameraPermission(fragment: Fragment): PermissionState {
    var permissionState: PermissionState = PermissionState.DENIED
    val granted: PermissionState = PermissionState.GRANTED

    if (detectRom().first == RomType.MIUI && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val op: String = AppOpsManagerCompat.permissionToOp(CAMERA) ?: return granted

        val mode: Int = AppOpsManagerCompat.noteOpNoThrow(fragment.context!!, op, Process.myUid(), fragment.context!!.packageName)
        if (mode == AppOpsManagerCompat.MODE_ALLOWED) {
            permissionState = if (areFragmentGranted(fragment, CAMERA)) {
                PermissionState.GRANTED
            } else {
                PermissionState.DENIED
            }
        } else {
            permissionState = if (areFragmentGranted(fragment, CAMERA)) {
                PermissionState.GRANTED_BUT_BLOCKED_IN_XIAOMI
            } else {
                PermissionState.DENIED_AND_BLOCKED_IN_XIAOMI
            }
        }
    } else if (areFragmentGranted(fragment, CAMERA)) {
        permissionState = PermissionState.GRANTED
    }

    return permissionState
}

fun requestCameraPermission(fragment: Fragment) {
    val permissions: Array<String> = arrayOf(CAMERA)

    // Throws IllegalStateException when the fragment is not attached to a host
    fragment.requestPermissions(permissions, 1003)
}
