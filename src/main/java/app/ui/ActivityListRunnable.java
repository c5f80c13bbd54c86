package app.ui;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the given list by reference, not a copy, and passes it to items when run.
 */
public final class ActivityListRunnable implements Runnable {
    public final MainActivity activity;
    public final List items;

    public ActivityListRunnable(MainActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        activity.itemListViewModel.items.setValue(items);
    }
}
