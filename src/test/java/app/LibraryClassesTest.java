/*
 * Robolectric tests of helper classes: IntRange iteration and emptiness, the bounds of
 * CurrentThreadRandom, the parent chain and start order of TaskStack, the state LifecycleActivity
 * reports, and the check PermissionRequester makes for empty names. addActivity registers
 * activities for the task stack test on the shadow package manager, so parent lookups need no
 * manifest entries.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.lifecycle.Lifecycle;

import app.compat.LifecycleActivity;
import app.compat.PermissionRequester;
import app.compat.TaskStack;
import app.random.CurrentThreadRandom;
import app.ranges.IntRange;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The library-like classes that nothing in the app calls yet: ranges, random, and the androidx copies. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    @Test
    public void rangeIteratesAndEmptyRangesAreEqual() {
        List<Integer> values = new ArrayList<>();
        // IntRange includes both ends, so 1 to 4 yields the four values 1, 2, 3 and 4.
        for (int value : new IntRange(1, 4)) {
            values.add(value);
        }
        assertEquals(List.of(1, 2, 3, 4), values);
        // A start above the end, as in 5 to 2, is empty: it must equal the shared EMPTY range, and
        // its iterator must have nothing.
        assertEquals(IntRange.Companion.getEMPTY(), new IntRange(5, 2));
        assertTrue(!new IntRange(5, 2).iterator().hasNext());
    }

    @Test
    public void currentThreadRandomGivesNumbers() {
        CurrentThreadRandom random = new CurrentThreadRandom();
        int value = random.nextInt(10);
        // nextInt(10) must land in 0 through 9; nextDouble is only called, and its value is not
        // checked.
        assertTrue(value >= 0 && value < 10);
        random.nextDouble();
    }

    @Test
    public void taskStackCollectsDeclaredParentsAndStartsThem() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        // Registers a two-step chain: a.Child has parent a.Parent, whose parent is MainActivity.
        // The walk must stop at MainActivity, which gives two intents.
        addActivity(pkg, "a.Child", "a.Parent");
        addActivity(pkg, "a.Parent", MainActivity.class.getName());
        TaskStack stack = new TaskStack(app);
        stack.addParentActivities(new ComponentName(pkg, "a.Child"));
        assertEquals(2, stack.intents.size());
        // Intents are held root first, with MainActivity at index 0 and a.Parent at index 1; the
        // child itself is not among them.
        assertEquals(MainActivity.class.getName(), stack.intents.get(0).getComponent().getClassName());
        assertEquals("a.Parent", stack.intents.get(1).getComponent().getClassName());

        stack.startActivities();
        // Read back from the shadow, a.Parent comes out first and MainActivity second, and the
        // root intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals("a.Parent", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent root = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), root.getComponent().getClassName());
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void addActivity(String pkg, String name, String parent) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        // Each entry names its parent here, which is the link the test expects TaskStack to follow
        // upward.
        info.parentActivityName = parent;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void lifecycleActivityReportsItsState() {
        LifecycleActivity activity = Robolectric.buildActivity(LifecycleActivity.class).setup().get();
        // After setup the activity has gone through create, start and resume, so its lifecycle
        // must report RESUMED.
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void permissionRequesterRejectsEmptyAndAsksOtherwise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // A single empty name among the permissions must make the whole request throw
            // IllegalArgumentException before anything is asked, so the shadow records no request.
            PermissionRequester.requestPermissions(3, activity, new String[]{"android.permission.CAMERA", ""});
            throw new AssertionError("empty permission accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        }
        PermissionRequester.requestPermissions(3, activity, new String[]{"android.permission.CAMERA"});
        // A list with no empty names goes through and keeps its request code of 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
