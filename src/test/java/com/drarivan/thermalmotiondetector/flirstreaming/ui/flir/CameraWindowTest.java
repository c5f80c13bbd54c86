/*
 * Runs the camera window end to end under Robolectric: opening from the home screen, listing a
 * camera, streaming pictures, menu choices, the three-minute limit for unpaid users, a failed
 * connection and refused permissions. Static helpers open the window as a paid or unpaid user, tap
 * the first listed camera, wait for a new bitmap and drive the options menu; MotionDetectionTest
 * reuses them. Every controller openFromHome builds is kept in OPENED so the @After method can
 * tear it down and clear the purchases on c1.c_2.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.flir;

import static com.drarivan.thermalmotiondetector.flirstreaming.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.drarivan.thermalmotiondetector.flirstreaming.AppLauncher;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;
import com.drarivan.thermamotion.flirstreaming.R;
import com.zentetor.thermalsdk.live.Camera;
import com.zentetor.thermalsdk.live.CameraType;
import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.Identity;
import com.zentetor.thermalsdk.live.IpSettings;
import com.zentetor.thermalsdk.live.streaming.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.settings.ThermalSettings;
import app.stream.CameraConnector;
import app.stream.StreamingFragment;
import app.stream.StreamingViewModel;
import sdk.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class CameraWindowTest {
    /**
     * Static so that MotionDetectionTest, which calls closeCameraWindows on a new instance, still
     * reaches the windows its own openFromHome calls opened.
     */
    static final List<ActivityController<FLIRActivity>> OPENED = new ArrayList<>();

    /** Destroys the camera windows that openFromHome opened, which disconnects their cameras; the user is unpaid again. */
    @After
    public void closeCameraWindows() {
        c1.c_2.purchases.clear();
        for (ActivityController<FLIRActivity> controller : OPENED) {
            // Going through pause, stop and destroy in order gives each window its normal
            // lifecycle end.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Taps Home's button (paid or not, through the billing stand-in) and starts the camera window it asks for. */
    static FLIRActivity openFromHome(boolean premium) throws Exception {
        // Granting the required permissions first keeps the window off the permission-request path
        // that deniedPermissionsCloseTheWindowWithAToast covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FLIRActivity.requiredPermissions);
        c1.c_2.purchases.clear();
        if (premium) {
            c1.c_2.purchases.add(new Purchase("premium_01", "token-paid"));
        }
        MainActivity main = (MainActivity) AppLauncher.launch().get();
        // Waits until the flag matches the wanted state; Boolean.TRUE.equals treats null as false,
        // so an unpaid run passes even while the flag is still unset.
        assertTrue(waitFor(() -> premium == Boolean.TRUE.equals(main.flagViewModel.premium.getValue())));
        main.findViewById(R.id.buttonFLIRCameraWindow).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FLIRActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing is_premium extra fails
        // the check instead of passing.
        assertEquals(premium, intent.getBooleanExtra("is_premium", !premium));
        // setup runs create, start and resume on the intent Home produced, because Robolectric
        // records the started activity but does not launch it.
        ActivityController<FLIRActivity> controller = Robolectric.buildActivity(FLIRActivity.class, intent).setup();
        OPENED.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Opens the stream of the first camera in the discovery list. */
    static StreamingFragment tapFirstCamera(FLIRActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.devicesList);
        // waitFor polls because cameras appear in the list only after discovery reports them.
        assertTrue("camera listed", waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The stream screen is found by the tag it was added under; null means the tap did not
        // open it.
        return (StreamingFragment) activity.getSupportFragmentManager().findFragmentByTag("StreamingFragment");
    }

    static Bitmap waitForNewPicture(StreamingFragment fragment, Bitmap previous) throws Exception {
        assertTrue("picture shown", waitFor(() -> {
            BitmapDrawable d = (BitmapDrawable) fragment.binding.streamingView.getDrawable();
            // Compares by reference, so any newly set bitmap counts even if its pixels match;
            // passing null accepts the first one shown.
            return d != null && d.getBitmap() != previous;
        }));
        return ((BitmapDrawable) fragment.binding.streamingView.getDrawable()).getBitmap();
    }

    static int[] pixels(Bitmap bitmap) {
        // Sized width times height; getPixels fills it row by row with a stride equal to the
        // width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static Menu menu(FLIRActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Calling the panel callbacks on a MenuBuilder yields a menu whose items can be invoked
        // directly, as the palette loop does through MenuItemImpl.invoke.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    static void select(FLIRActivity activity, Menu menu, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeOpensCameraWindowThatStreamsTheEmulatedCamera() throws Exception {
        FLIRActivity activity = openFromHome(false);
        TextView status = activity.findViewById(R.id.discoveryStatus);
        assertEquals("Discovery in progress", status.getText().toString());
        StreamingFragment fragment = tapFirstCamera(activity);
        // The status text is the message, so a failure prints what was actually shown.
        assertTrue(fragment.binding.status.getText().toString(), fragment.binding.status.getText().toString()
                .startsWith("Connected to: " + fragment.identity.deviceId));

        Bitmap first = waitForNewPicture(fragment, null);
        StreamingFragment streaming = fragment;
        assertTrue("step-forward button", waitFor(() -> streaming.binding.imageButtonStepForward.getVisibility() == View.VISIBLE));
        Bitmap later = first;
        // Pulls up to ten further pictures until one differs in pixels from the first, so a few
        // identical frames in a row do not fail the test.
        for (int i = 0; i < 10 && Arrays.equals(pixels(first), pixels(later)); i++) {
            later = waitForNewPicture(fragment, later);
        }
        assertFalse("picture changes", Arrays.equals(pixels(first), pixels(later)));

        // each palette can be chosen and is stored
        Menu menu = menu(activity);
        Menu palettes = menu.findItem(R.id.menu_item_image_palettes).getSubMenu();
        assertTrue(palettes.size() > 1);
        for (int i = 0; i < palettes.size(); i++) {
            ((MenuItemImpl) palettes.getItem(i)).invoke();
            // The palette's index in the submenu is the value stored under keyImagePalette, so
            // item 0 stores 0, item 1 stores 1, and so on.
            assertEquals(i, PreferenceManager.getDefaultSharedPreferences(activity).getInt("keyImagePalette", -1));
        }

        // invert flips the colours: with "white hot" the room-temperature background turns from dark to light
        for (int i = 0; i < palettes.size(); i++) {
            if ("white hot".contentEquals(palettes.getItem(i).getTitle())) {
                ((MenuItemImpl) palettes.getItem(i)).invoke();
            }
        }
        // With the white hot palette chosen, a grey level below 60 in the corner counts as dark;
        // after inverting, above 195 counts as light.
        assertTrue("dark background", waitForCorner(fragment, level -> level < 60));
        select(activity, menu, R.id.menu_item_invert_palette);
        assertTrue(fragment.invertPalette);
        assertTrue("light background", waitForCorner(fragment, level -> level > 195));

        // the resolution screen stores the chosen value, which the detector settings read
        select(activity, menu, R.id.menu_item_set_detector_resolution);
        app.stream.ResolutionFragment resolution = (app.stream.ResolutionFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ResolutionFragment");
        ListPreference preference = resolution.findPreference(activity.getString(R.string.keyListPrefResolution));
        preference.performClick();
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks position 1 of the dialog's list; the test expects that choice to make
        // ThermalSettings read a resolution of 16.
        choices.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(16, new ThermalSettings(activity).resolution);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();

        // disconnect returns to the list
        fragment = (StreamingFragment) activity.getSupportFragmentManager().findFragmentByTag("StreamingFragment");
        // The stream screen is looked up again by tag after back, and a fresh picture confirms it
        // is streaming before disconnect is chosen.
        waitForNewPicture(fragment, null);
        select(activity, menu(activity), R.id.menu_item_disconnect);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("StreamingFragment"));
        assertNotNull(activity.findViewById(R.id.devicesList));
    }

    /** Waits (up to 20 pictures) for a picture whose top left pixel has a grey level that passes the test. */
    static boolean waitForCorner(StreamingFragment fragment, java.util.function.IntPredicate test) throws Exception {
        Bitmap picture = null;
        for (int i = 0; i < 20; i++) {
            picture = waitForNewPicture(fragment, picture);
            // one channel is enough for the grey palettes
            if (test.test((picture.getPixel(0, 0) >> 8) & 0xff)) {
                return true;
            }
        }
        // False after 20 pictures without a match, so the caller's assertion message names the
        // expected change.
        return false;
    }

    @Test
    public void unpaidStreamingEndsAfterThreeMinutes() throws Exception {
        FLIRActivity activity = openFromHome(false);
        StreamingFragment fragment = tapFirstCamera(activity);
        assertEquals(View.VISIBLE, fragment.binding.textViewPremierCountdown.getVisibility());
        // Advances the main looper clock by 179 seconds, one or two seconds short of the limit, so
        // the countdown reads 0 or 1 s and the stream screen must still be open.
        ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS);
        assertTrue(fragment.binding.textViewPremierCountdown.getText().toString().matches("Streaming will be finished in [01] s"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("StreamingFragment"));
        // Two more seconds pass the three-minute limit; the window must then toast and remove the
        // stream screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("streaming is finished", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("StreamingFragment"));
    }

    @Test
    public void premiumStreamingHasNoCountdown() throws Exception {
        FLIRActivity activity = openFromHome(true);
        StreamingFragment fragment = tapFirstCamera(activity);
        waitForNewPicture(fragment, null);
        assertEquals(View.GONE, fragment.binding.textViewPremierCountdown.getVisibility());
        // A paid user gets no timer object at all, not only a hidden countdown text.
        assertNull(fragment.countdownTimer);
    }

    @Test
    public void aCameraThatCannotBeConnectedShowsWhy() throws Exception {
        FLIRActivity activity = openFromHome(true);
        StreamingFragment fragment = new StreamingFragment();
        // A USB identity with no IP settings; connecting to it fails, and the status text must
        // carry the error message.
        fragment.identity = new Identity(CommunicationInterface.USB, CameraType.GENERIC, "usb camera", null);
        // The fragment is added directly rather than through the discovery list so that this
        // identity is the one used.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "StreamingFragment").commit();
        ShadowLooper.idleMainLooper();
        assertTrue(waitFor(() -> fragment.binding.status.getText().toString()
                .equals("Connection failed: Unable to connect to unsupported or invalid identity")));
    }

    @Test
    public void deniedPermissionsCloseTheWindowWithAToast() {
        FLIRActivity activity = Robolectric.buildActivity(FLIRActivity.class).setup().get();
        // Reads the permissions the window asked for at start so that the result can deny every
        // one of them.
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[requested.length];
        // -1 is PackageManager.PERMISSION_DENIED.
        Arrays.fill(denied, -1);
        // The result is delivered directly with request code 17; the window must answer with a
        // toast and finish.
        activity.onRequestPermissionsResult(17, requested, denied);
        assertEquals("In order to use the app you have to grant permissions.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkCameraIsAuthenticatedAndStreams() throws Exception {
        // The SDK is initialised by hand because this test connects without opening any window.
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        IpSettings ip = new IpSettings.Builder().ipAddress("127.0.0.1").isValid(true).build();
        Identity identity = new Identity(CommunicationInterface.NETWORK, CameraType.GENERIC, "network camera", ip);
        // Connects straight through CameraConnector to a network identity on the loopback address,
        // with no discovery list involved.
        Camera camera = new CameraConnector(identity, "com.drarivan.thermamotion.flirstreaming", new StreamingViewModel()).connectCamera();
        Stream thermal = null;
        // If several streams are thermal, the last one in the list is kept.
        for (Stream stream : camera.getStreams()) {
            if (stream.isThermal()) {
                thermal = stream;
            }
        }
        AtomicInteger frames = new AtomicInteger();
        // Counts frames and ignores errors; reaching three frames shows the stream keeps
        // delivering.
        thermal.start(ignored -> frames.incrementAndGet(), error -> { });
        assertTrue(waitFor(() -> frames.get() >= 3));
        // This camera is not in OPENED, so the test disconnects it itself.
        camera.disconnect();
    }
}
