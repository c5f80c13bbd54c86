/*
 * Drives MainActivity as a user would: it launches the app, selects options menu items, and taps
 * preferences and dialog buttons. After each step it idles the main looper, so fragment
 * transactions, dialogs and toasts take effect before the assertions run. shown finds the current
 * screen as the nav host's primary navigation fragment, and enter types text into an
 * EditTextPreference's dialog. The tests cover the info, privacy policy, detector, device and unit
 * settings screens, the reset to defaults, and the Wi-Fi prompt when the connection is lost.
 */
package com.drarivan.thermalmotiondetector.flirstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;
import com.drarivan.thermamotion.flirstreaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.settings.MotionSettings;

/** The screens MainActivity opens from its options menu, and its Wi-Fi prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /** The options menu as the action bar builds it: the activity's items plus the shown fragment's. */
    static Menu menu(MainActivity activity) {
        Menu menu = new MenuBuilder(activity);
        // onCreatePanelMenu with the options panel feature fills the menu as the action bar would,
        // so findItem can see both the activity's items and the fragment's, such as set to
        // defaults.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /** Starts the app and opens the screen of the given menu item. */
    static MainActivity open(int itemId) throws Exception {
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        select(activity, itemId);
        return activity;
    }

    static void select(MainActivity activity, int itemId) {
        // onOptionsItemSelected must report the item as handled; idling the looper then lets
        // navigation replace the shown fragment.
        assertTrue(activity.onOptionsItemSelected(menu(activity).findItem(itemId)));
        ShadowLooper.idleMainLooper();
    }

    static Fragment shown(MainActivity activity) {
        // The nav host's child fragment manager holds the destination fragments, and its primary
        // navigation fragment is the one currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int iconOf(CheckBox box) {
        // Index 0 of getCompoundDrawables is the left drawable, where the listeners set the icon;
        // the shadow reports the resource it was created from.
        return shadowOf(box.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void infoShowsAppInfoAndVersion() throws Exception {
        MainActivity activity = open(R.id.nav_info);
        List<String> texts = AppLauncher.texts(shown(activity).requireView());
        // The info screen's visible texts must be exactly these two, in screen order.
        assertEquals("[ThermaMotion (Thermal Motion Detector) watches a thermal camera and detects motion in its picture., v1.0]", texts.toString());
    }

    @Test
    public void privacyPolicyShowsTextWithTappableLink() throws Exception {
        MainActivity activity = open(R.id.nav_privacy_policy);
        TextView policy = shown(activity).requireView().findViewById(R.id.policy_content);
        assertTrue(policy.getText().toString(), policy.getText().toString().startsWith("Privacy policy\n\nThermaMotion reads the picture"));
        // LinkMovementMethod is what makes the URL spans in the text respond to taps.
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals(1, links.length);
        // Clicking the one link must start a view intent for its mailto address.
        links[0].onClick(policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:privacy@example.com", intent.getDataString());
    }

    /** Types a threshold into the preference's dialog and presses OK. */
    static void enter(EditTextPreference threshold, String text) {
        // performClick opens the preference's edit dialog. After idling, the latest dialog is that
        // one, and pressing OK passes the typed text to the preference's change checks.
        threshold.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detectorSettingsValidateStoreAndReset() throws Exception {
        MainActivity activity = open(R.id.nav_detector_settings);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) shown(activity);
        EditTextPreference threshold = screen.findPreference(activity.getString(R.string.keyEditTextPrefThermalThreshold));
        assertEquals("Temperature difference to trigger (°C)", threshold.getTitle().toString());
        // The summary shows the stored text, and 3.0 is the default before any edit.
        assertEquals("3.0", threshold.getSummary().toString());
        // Each pair is an input and the toast it must cause: empty and non-numeric text are
        // invalid, and 25 is out of range. After each one, the stored text stays 3.0.
        String[][] rejected = {{"", "invalid value"}, {"warm", "invalid value"}, {"25", "invalid value, valid range is [ 0.5 °C - 20.0 °C]"}};
        for (String[] entry : rejected) {
            enter(threshold, entry[0]);
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
            assertEquals("3.0", threshold.getText());
        }
        enter(threshold, "4.5");
        // An accepted value is written to the default shared preferences under the preference's
        // key and appears as the summary.
        assertEquals("4.5", PreferenceManager.getDefaultSharedPreferences(activity).getString(threshold.getKey(), null));
        assertEquals("4.5", threshold.getSummary().toString());

        SwitchPreferenceCompat sound = screen.findPreference(activity.getString(R.string.keyMotionSoundOn));
        // The sound switch starts off with the silent icon; one click turns it on, and its icon
        // must follow the new value.
        assertEquals(R.drawable.ic_lock_silent_mode, shadowOf(sound.getIcon()).getCreatedFromResId());
        sound.performClick();
        assertTrue(sound.isChecked());
        assertEquals(R.drawable.ic_lock_silent_mode_off, shadowOf(sound.getIcon()).getCreatedFromResId());

        // Set to defaults is chosen from the options menu. The preferences are then looked up
        // again from the screen and must read 3.0 and off.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(R.id.menu_item_set_to_defaults));
        assertEquals("3.0", ((EditTextPreference) screen.findPreference(threshold.getKey())).getText());
        assertFalse(((SwitchPreferenceCompat) screen.findPreference(sound.getKey())).isChecked());
        // the screen after the reset still checks what is entered
        EditTextPreference reset = screen.findPreference(threshold.getKey());
        // 25 is above the 20.0 maximum, so the text stays 3.0.
        enter(reset, "25");
        assertEquals("3.0", reset.getText());
    }

    @Test
    public void detectorSettingsInFahrenheit() throws Exception {
        // commit, unlike apply, writes the unit synchronously, so the screen opened next already
        // reads F.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.keyListPrefTemperatureUnits), "F").commit();
        MainActivity activity = open(R.id.nav_detector_settings);
        EditTextPreference threshold = ((PreferenceFragmentCompat) shown(activity)).findPreference(activity.getString(R.string.keyEditTextPrefThermalThreshold));
        assertEquals("Temperature difference to trigger (°F)", threshold.getTitle().toString());
        // the threshold is a difference: 5.4 °F is 3 °C, and the range has no 32° offset
        enter(threshold, "5.4");
        // 5.4 is inside the range, so it is stored exactly as typed.
        assertEquals("5.4", threshold.getText());
        // 70 is above 36.0, which is the Celsius maximum of 20.0 times 1.8, so it is refused and
        // the toast shows the Fahrenheit range; 0.9 likewise comes from 0.5 times 1.8.
        enter(threshold, "70");
        assertEquals("invalid value, valid range is [ 0.9 °F - 36.0 °F]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceSettingsCheckBoxesPersistAndReset() throws Exception {
        MainActivity activity = open(R.id.nav_device_settings);
        CheckBox rectangles = shown(activity).requireView().findViewById(R.id.CheckBoxMotionRectangles);
        CheckBox history = shown(activity).requireView().findViewById(R.id.CheckBoxMotionHistory);
        // Both boxes start checked and show their on icons, which are the defaults.
        assertTrue(rectangles.isChecked() && history.isChecked());
        assertEquals(R.drawable.mrec_on, iconOf(rectangles));
        assertEquals(R.drawable.history_on, iconOf(history));

        // Clicking each box flips it and fires its listener, which swaps the icon and writes the
        // flag to preferences; a new MotionSettings that reads those preferences must see both
        // flags off.
        rectangles.performClick();
        history.performClick();
        assertEquals(R.drawable.mrec_off, iconOf(rectangles));
        assertEquals(R.drawable.history_off, iconOf(history));
        MotionSettings stored = new MotionSettings(RuntimeEnvironment.getApplication());
        assertFalse(stored.motionRectangleOn || stored.motionHistoryOn);

        // Leave the screen and open it again: the boxes come back unchecked.
        activity.onBackPressed();
        // Idling lets the back navigation finish before the screen is selected again, and the
        // boxes are looked up anew from the view that the newly shown fragment holds.
        ShadowLooper.idleMainLooper();
        select(activity, R.id.nav_device_settings);
        rectangles = shown(activity).requireView().findViewById(R.id.CheckBoxMotionRectangles);
        history = shown(activity).requireView().findViewById(R.id.CheckBoxMotionHistory);
        assertFalse(rectangles.isChecked() || history.isChecked());
        assertEquals(R.drawable.mrec_off, iconOf(rectangles));

        // Set to defaults must check both boxes again, and the stored flags must come back true
        // when a new MotionSettings reads them.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(R.id.menu_item_set_to_defaults));
        assertTrue(rectangles.isChecked() && history.isChecked());
        assertEquals(R.drawable.history_on, iconOf(history));
        stored = new MotionSettings(RuntimeEnvironment.getApplication());
        assertTrue(stored.motionRectangleOn && stored.motionHistoryOn);
    }

    @Test
    public void unitSettingsStoreCOrF() throws Exception {
        MainActivity activity = open(R.id.nav_unit_settings);
        ListPreference units = ((PreferenceFragmentCompat) shown(activity)).findPreference(activity.getString(R.string.keyListPrefTemperatureUnits));
        // The list's summary shows the entry for the stored value, which is °C by default.
        assertEquals("°C", units.getSummary().toString());
        for (String unit : new String[]{"F", "C"}) {
            units.performClick();
            ShadowLooper.idleMainLooper();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Entry 0 is C and entry 1 is F. Clicking an entry in the dialog's list chooses it,
            // and the chosen letter must then appear in the default shared preferences.
            int index = unit.equals("C") ? 0 : 1;
            list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
            ShadowLooper.idleMainLooper();
            assertEquals(unit, PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.keyListPrefTemperatureUnits), null));
        }
    }

    @Test
    public void lostConnectionOffersWifiSettings() throws Exception {
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network, together with the connectivity broadcast carrying
        // EXTRA_NO_CONNECTIVITY, simulates a lost connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // MainActivity must respond with a showing dialog whose positive button starts the system
        // Wi-Fi settings action.
        assertTrue(dialog.isShowing());
        assertEquals("No network connection. Open the Wi-Fi settings?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
