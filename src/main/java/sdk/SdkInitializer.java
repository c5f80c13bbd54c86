package sdk;

import android.content.Context;

import com.zentetor.thermalsdk.androidsdk.ThermalSdkAndroid;

/**
 * Starts the camera SDK once per process.
 */
public final class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();

    /**
     * True once init has run.
     */
    public boolean initialized;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        ThermalSdkAndroid.init(context);
        initialized = true;
    }
}
