package app.ui;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;

public final class ActivityFlagRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean enabled;

    public ActivityFlagRunnable(MainActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Passes the boolean fixed at construction to the premium flag each time this runs.
        activity.flagViewModel.premium.setValue(enabled);
    }
}
