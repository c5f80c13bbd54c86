package app.stream;

import androidx.fragment.app.FragmentActivity;

/** The application id that a network camera authenticates this app by. */
public final class AppIdResolver {
    private AppIdResolver() {
    }

    public static String resolveAppId(FragmentActivity activity) {
        return activity.getPackageName();
    }
}
