/*
 * Lets the user take or pick a photo of a loyalty card and returns the digits recognized in it.
 * onCreate starts a chooser listing every camera app and content picker. onActivityResult loads
 * the chosen image into the inherited photo and photoUri state, turns it upright from its EXIF
 * orientation and scales it. recognizeText then runs Firebase on-device text recognition on photo.
 * On success it sets the digits as the result under "LOYAL_CARD_NUMBER" and finishes.
 */
package by.st.dp.activities.scanner

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.Toast
import app.camera.CameraPermissionActivity
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import java.io.IOException

class ActivityLoyalCardScanner : CameraPermissionActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any result code other than OK closes the scanner, so the caller gets no card number.
        if (resultCode == Activity.RESULT_OK) {
            if (getResultUri(data) != null) {
                photoUri = getResultUri(data)
                try {
                    photo = MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
                    // EXIF data is read from a second stream, which use closes. A null stream
                    // becomes an IOException so that it takes the same catch path as a failed
                    // bitmap load.
                    val ei = contentResolver.openInputStream(photoUri!!)?.use { ExifInterface(it) }
                            ?: throw IOException("Cannot open $photoUri")
                    val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                    // Turn the photo upright according to its EXIF orientation
                    val rotatedBitmap = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(photo!!, 90)
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(photo!!, 180)
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(photo!!, 270)
                        ExifInterface.ORIENTATION_NORMAL -> photo!!
                        else -> photo!!
                    }

                    photo = rotatedBitmap

                    // Scale down to 500 px keeping the aspect ratio
                    val imageWidth = 500
                    // For example, a 2000x1000 photo gives a ratio of 2.0, so newHeight is 500 /
                    // 2.0 = 250 and the result is 500x250. A 1000x2000 photo gives 0.5, so the
                    // result is 500x1000.
                    val ratio: Float = photo!!.width.toFloat() / photo!!.height
                    val newHeight = if (ratio > 0f) {
                        (imageWidth / ratio).toInt()
                    } else {
                        (imageWidth * ratio).toInt()
                    }
                    photo = Bitmap.createScaledBitmap(photo!!, if (ratio > 0f) imageWidth else newHeight, if (ratio > 0f) newHeight else imageWidth, true)

                    if (photo != null)
                        recognizeText()
                    else
                        Toast.makeText(applicationContext, "Choose a proper image", Toast.LENGTH_SHORT).show()

                } catch (e: IOException) {
                    // A failed bitmap or EXIF read is logged, reported and closes the scanner.
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Choose a proper image", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance does not build a second chooser. The result of the first request
        // still arrives in onActivityResult.
        if (savedInstanceState != null) return
        val photoUri = getTempImageUri()

        val targetIntents = ArrayList<Intent>()
        val captureInt = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val resInfo = packageManager.queryIntentActivities(captureInt, 0)

        // Each camera app gets its own explicit intent, pinned to its component and package. The
        // intent carries the temp URI as EXTRA_OUTPUT when one was obtained.
        for (resolveInfo in resInfo) {
            val packName = resolveInfo.activityInfo.packageName

            val intent = Intent(captureInt)
            intent.component = ComponentName(packName, resolveInfo.activityInfo.name)
            intent.setPackage(packName)

            if (photoUri != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            targetIntents.add(intent)
        }
        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        photoPickerIntent.type = "image/*"
        val resInfos = packageManager.queryIntentActivities(photoPickerIntent, 0)
        // Content pickers are added the same way but get no output URI.
        for (resolveInfo in resInfos) {
            val packName = resolveInfo.activityInfo.packageName
            val intent = Intent(photoPickerIntent)
            intent.component = ComponentName(packName, resolveInfo.activityInfo.name)
            intent.setPackage(packName)
            targetIntents.add(intent)
        }

        // The system document picker, if present, becomes the chooser's main entry
        var chooserIntent = targetIntents[targetIntents.size - 1]

        for (resolveInfo in targetIntents) {
            val componentName = resolveInfo.component
            if (componentName!!.className == "com.android.documentsui.DocumentsActivity") {
                chooserIntent = resolveInfo
                break
            }
        }

        // The main entry is removed so that it is not listed twice. For example, with one camera
        // app and two pickers and no DocumentsActivity, the last picker becomes the main entry and
        // the other two are shown as initial intents.
        targetIntents.remove(chooserIntent)
        chooserIntent = Intent.createChooser(chooserIntent, "Select source")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toTypedArray<Parcelable>())
        // onActivityResult does not check this request code. It reacts only to resultCode.
        startActivityForResult(chooserIntent, 200)
    }

    fun recognizeText() {
        val image =
                FirebaseVisionImage.fromBitmap(photo!!)

        val detector =
                FirebaseVision.getInstance().onDeviceTextRecognizer
        // Recognition runs asynchronously. A failure only reaches ScanFailureLogger, which leaves
        // the activity open without a result.
        detector.processImage(image)
                .addOnSuccessListener {
                    val digits = StringBuilder()
                    val blocks = it.textBlocks
                    val allowed = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
                    // When no block is found, a toast is shown and the activity stays open with no
                    // result set.
                    if (blocks.size == 0) {
                        Toast.makeText(
                                applicationContext, "No text found", Toast.LENGTH_SHORT).show()
                    } else {
                        val sb = StringBuilder()
                        // Each block is prefixed with a space. For example, the blocks "CARD No"
                        // and "1234 5678" give " CARD No 1234 5678", which the filter below
                        // reduces to "12345678".
                        for (i in blocks.indices) {
                            sb.append(" ")
                            sb.append(blocks[i].text ?: "")
                        }

                        // Keep only the digits of the recognized text
                        for (char in sb.toString()){
                              // Only the ASCII characters 0 to 9 pass this check.
                              if(char.toString() in allowed) digits.append(char)
                        }

                        val result = digits.toString()
                        val intent = Intent()
                        // The number can be an empty string when the recognized text contains no
                        // digits.
                        intent.putExtra("LOYAL_CARD_NUMBER", result)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                .addOnFailureListener(ScanFailureLogger)
    }

    companion object {
        const val defaultValue = 0
    }
}
