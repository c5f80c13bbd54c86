package app.stream;

import androidx.fragment.app.FragmentActivity;

/** The application id that a network camera authenticates this app by. */
public final class CameraAddressResolver {
    private CameraAddressResolver() {
    }

    public static String resolveAddress(FragmentActivity activity) {
        return activity.getPackageName();
    }
}
