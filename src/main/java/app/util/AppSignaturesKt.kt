/*
 * Derives short hashes from the app's package name and each of its signing certificates, giving
 * one 11-character string per signature. getAppSignatures reads the signatures from the package
 * manager and passes each one to hashSignature. hashSignature applies SHA-256, keeps part of the
 * digest and Base64-encodes it.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

// hash signature
fun getAppSignatures(context: Context): ArrayList<String> {
    val appCodes = ArrayList<String>();

    try {
        val packageName = context.getPackageName()
        val packageManager = context.getPackageManager()
        val signatures = packageManager.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES).signatures
        // A null signature array counts as empty, and a missing package leaves the list empty
        // after logging.
        for (signature in signatures.orEmpty()) {
            val hash = hashSignature(packageName, signature.toCharsString())
            if (hash != null) {
                appCodes.add(String.format("%s", hash))
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("APP_SIGNATURES", "Unable to find package to obtain hash.", e)
    }
    return appCodes
}

fun hashSignature(packageName: String, signature: String): String? {
    val appInfo = "$packageName $signature"
    try {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // The hashed text is the package name, one space, then the signature's hex characters. The
        // first 9 digest bytes encode to exactly 12 Base64 characters, and the first 11 of those
        // are kept.
        messageDigest.update(appInfo.toByteArray())
        // truncated into 9 bytes
        val hashSignature = messageDigest.digest().copyOfRange(0,9)
        // encode into Base64
        val base64 = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
        // limit to 11 characters
        val result = base64.substring(0, 11);

        Log.d("APP_SIGNATURES", String.format("pkg: %s -- hash: %s", packageName, result))

        return result
    } catch (e: NoSuchAlgorithmException) {
        Log.e("APP_SIGNATURES", "hash:NoSuchAlgorithm", e)
    }
    return null
}
