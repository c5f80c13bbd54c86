/*
 * Writes one thermal image as a JPEG into a ThermaMotion folder under the public DCIM directory.
 * On success it records the path on the owning fragment, shows a toast, stores the path in shared
 * preferences and asks the media scanner to index the file. Only the toast is posted through
 * runOnUiThread, so run() may execute on a background thread. Any failure, whether in creating the
 * directory or in saving, is printed and ends the task with none of the follow-up steps.
 */
package app.motion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.zentetor.thermalsdk.image.ThermalImage;

import util.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageSaveTask implements Runnable {
    public final ThermalImage image;
    public final Activity activity;

    public final MotionDetectionFragment owner;


    public ImageSaveTask(MotionDetectionFragment owner, ThermalImage image, Activity activity) {
        this.owner = owner;

        this.image = image;
        this.activity = activity;

    }

    @Override
    public void run() {
        String parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "ThermaMotion";
        String savePath;
        boolean saved;
        try {
            File targetDir = new File(parentDir);

            // mkdir creates only the last directory level, so if DCIM itself is missing or
            // creation fails, nothing is saved.
            if (targetDir.exists() || (targetDir.mkdir())) {
                // Names have second precision plus a zone offset, so two saves in the same second
                // produce the same path.
                String filename = "ThermaMotion-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ssZ", Locale.getDefault()).format(new Date()) + ".jpg";
                savePath = parentDir + "/" + filename;
                image.saveAs(savePath);
                saved = true;
            } else {
                savePath = null;
                saved = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            savePath = null;
            saved = false;
        }
        if (saved) {
            // The path is set on the owner first because the preference write and the scan below
            // read it back from there.
            owner.lastSavedPath = savePath;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ToastHelper.makeText(activity, "image captured").show();
                }
            };
            this.activity.runOnUiThread(runnable);
            SharedPreferences prefs = this.activity.getApplicationContext().getSharedPreferences(
                    "prefs_last_saved_path", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("keyLastSavedMotionPicturePath", owner.lastSavedPath);
            // commit() writes synchronously on this thread and returns only after the preference
            // is stored.
            editor.commit();
            // The MIME type matches the .jpg extension, and the listener ignores the completion
            // callback.
            MediaScannerConnection.scanFile(this.activity, new String[]{owner.lastSavedPath}, new String[]{"image/jpeg"}, new MediaScanListener());
        }
    }
}
