package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStack implements Iterable<Intent> {

    public final ArrayList<Intent> intents = new ArrayList<>();

    public final Context context;

    public TaskStack(Context context) {
        this.context = context;
    }

    /**
     * Add the activity parent chain as specified by manifest &lt;meta-data&gt;
     * elements to the task stack builder.
     *
     * @param sourceActivityName The full component name of the source activity
     * @throws IllegalArgumentException when source does not correspond to a valid activity
     */
    public final void addParentActivities(final ComponentName sourceActivityName)
    {
        // Every parent is inserted at this same index, so each older ancestor lands before the
        // previous one. For example, with [X] and source S → P → R: insertAt = 1, giving [X, P]
        // and then [X, R, P]. The source itself is not added.
        int insertAt = intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(context, sourceActivityName);
            while (parent != null) {
                intents.add(insertAt, parent);
                // The walk ends when the lookup returns null for the current component.
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // Parents inserted before the failure stay in the list.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Start the task stack constructed by this builder. The Intents represented
     * by this builder will be started starting with the earliest ancestor of the final
     * Intent in the stack; the last Intent added is started last.
     */
    public final void startActivities() {

        // An empty stack has no root intent to launch.
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }

        final Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        // Only the root gets the flags: it starts a new task, clears existing activities and
        // returns to home when finished. Copying first leaves the stored intent unchanged.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        ContextCompat.startActivities(context, intentArray, null);
    }

    /**
     * Return an iterator over the Intents that will be started.
     * The iterator will return the earliest ancestor of the final Intent first.
     *
     * @return an iterator over the intents in this builder in the order they will be started
     */
    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        // This is the live list iterator, so its remove() changes the stack.
        return intents.iterator();
    }
}
