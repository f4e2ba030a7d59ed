/*
 * Asks for camera access when the activity is created, and keeps asking while the user rejects it
 * but the system still allows a rationale. onCreate computes the missing permissions and requests
 * them under code 107. onRequestPermissionsResult re-checks them, and a dialog's OK button sends
 * the rejected ones back through the same request code, so the loop ends once access is granted,
 * cancelled, or no rationale is offered. photoUri survives recreation under the bundle key
 * "pic_uri". getResultUri maps a camera result to a fixed temp file and any other result to the
 * intent's data.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;


import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;


public class CameraPermissionActivity extends AppCompatActivity {

    public Bitmap photo;
    public Uri photoUri;

    public ArrayList<String> missingPermissions;
    public ArrayList<String> rejectedPermissions = new ArrayList<>();
    public ArrayList<String> requiredPermissions = new ArrayList();

    /**
     * The source bitmap is recycled unless it is itself returned, so callers must use only the returned one afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        // With the filter flag set, a 90 degree turn of a 400x300 bitmap yields a 300x400 one. For
        // 0 degrees the platform may hand back the source itself, which the check below keeps
        // alive.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (createBitmap != bitmap) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The list is an instance field, so each new activity instance starts with CAMERA as its
        // only entry.
        requiredPermissions.add(android.Manifest.permission.CAMERA);

        ArrayList<String> required = this.requiredPermissions;
        ArrayList missing = new ArrayList();
        for (String permission : required) {
            if (!isPermissionGranted(permission)) {
                missing.add(permission);
            }
        }
        this.missingPermissions = missing;
        // Below API 23 isPermissionGranted always returns true, so the missing list is empty there
        // anyway.
        if (Build.VERSION.SDK_INT >= 23 && this.missingPermissions.size() > 0) {
            ArrayList<String> toRequest = this.missingPermissions;
            // The request code 107 must match the check in onRequestPermissionsResult, which
            // ignores any other code.
            requestPermissions((String[]) toRequest.toArray(new String[toRequest.size()]), 107);
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 107) {
            this.rejectedPermissions.clear();
            // Uses the live grant state rather than grantResults, checked against the list
            // computed in onCreate.
            Iterator<String> iterator = this.missingPermissions.iterator();
            while (iterator.hasNext()) {
                String permission = iterator.next();
                if (!isPermissionGranted(permission)) {
                    this.rejectedPermissions.add(permission);
                }
            }

            // Only the first rejected permission is tested. When the system reports no rationale,
            // as after a permanent denial, no dialog appears and the activity simply continues.
            if (this.rejectedPermissions.size() > 0 && Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(this.rejectedPermissions.get(0))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("These permissions are mandatory for the application. Please allow access.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ArrayList<String> rejected = CameraPermissionActivity.this.rejectedPermissions;
                            // Only the still-rejected permissions are requested again, and the
                            // answer returns to this method under code 107.
                            CameraPermissionActivity.this.requestPermissions((String[]) rejected.toArray(new String[rejected.size()]), 107);
                        }
                    }
                });
                // A null listener lets Cancel just dismiss the dialog, which ends the request
                // loop.
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The key must match the one written in onSaveInstanceState.
        this.photoUri = bundle.getParcelable("pic_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("pic_uri", this.photoUri);
    }

    public final Uri getTempImageUri() {
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            // The fixed name means every capture overwrites the same file in the external cache.
            // The method returns null when no external cache dir is available.
            return Uri.fromFile(new File(externalCacheDir.getPath(), "profile.png"));
        }
        return null;
    }

    public Uri getResultUri(Intent intent) {
        boolean isCamera;
        if (intent == null) {
            // A missing intent is treated as a camera result, so it resolves to the temp file.
            isCamera = true;
        } else {
            String action = intent.getAction();
            isCamera = action != null && action.equals("android.media.action.IMAGE_CAPTURE");
        }
        if (isCamera) {
            return getTempImageUri();
        }
        // Any other action, such as a picker result, uses the intent's data, which may itself be
        // null.
        return intent.getData();
    }

    public final boolean isPermissionGranted(String permission) {
        if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT >= 23) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Both version tests reduce to API
            // 23 or higher.
            return checkSelfPermission(permission) == 0;
        }
        return true;
    }
}
