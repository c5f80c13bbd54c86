/*
 * Loads the motion-overlay toggles once, at construction, from a private preferences file named
 * "MyPreferences", which is a separate store from the default preferences the other settings
 * classes read; each toggle is true when no value is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class MotionSettings {
    public boolean motionRectangleOn = true;
    public boolean motionHistoryOn = true;

    public final Context context;

    public MotionSettings(Context context) {
        this.context = context.getApplicationContext();

        SharedPreferences sharedPref = context.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);

        this.motionRectangleOn = sharedPref.getBoolean("keyMotionRectangleOn", true);
        this.motionHistoryOn = sharedPref.getBoolean("keyMotionHistoryOn", true);
    }
}
