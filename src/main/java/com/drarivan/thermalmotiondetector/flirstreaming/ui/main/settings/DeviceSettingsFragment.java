/*
 * Screen with two checkboxes that turn motion rectangles and motion history on or off. onAttach()
 * keeps the host activity, and onCreate() builds a MotionSettings from it into a static field.
 * Checkbox changes go to MotionRectangleListener and MotionHistoryListener. onResume() and the
 * reset menu item copy the flags from that MotionSettings back into the checkboxes through
 * updateCheckBoxes(), which also swaps the on/off icons.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.drarivan.thermamotion.flirstreaming.R;

import app.settings.MotionSettings;

import settings.DeviceSettingsViewModel;
import settings.MotionHistoryListener;
import settings.MotionRectangleListener;

public class DeviceSettingsFragment extends Fragment {
    /**
     * Because this is static, the instance created by the latest onCreate() call is shared by every
     * instance of this fragment.
     */
    public static MotionSettings deviceSettings;
    /**
     * Set only when the host context is an Activity; otherwise it stays null and is passed to
     * MotionSettings and to the toast as null.
     */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Each call replaces the shared static settings object with a new one built from the
        // current activity.
        deviceSettings = new MotionSettings(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_common, menu);
    }

    @Override
    public View onCreateView(
                             LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DeviceSettingsViewModel deviceSettingsViewModel =
                new ViewModelProvider(this).get(DeviceSettingsViewModel.class);
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root.
        View root = inflater.inflate(R.layout.fragment_settings_device, container, false);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The method returns false in every case, including after the reset has run.
            case R.id.menu_item_set_to_defaults:
                // wipe the stored values and reload the defaults
                MotionSettings settings = deviceSettings;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings.context);
                SharedPreferences.Editor editor = preferences.edit();
                // Clears every key in the default shared preferences and commits synchronously, so
                // the reads below see an empty store.
                editor.clear();
                editor.commit();
                // Both keys are now absent, so both flags take their default of true.
                settings.motionRectangleOn = preferences.getBoolean("keyMotionRectangleOn", true);
                settings.motionHistoryOn = preferences.getBoolean("keyMotionHistoryOn", true);
                // Uses getView(), so the view must exist when the menu item is chosen.
                updateCheckBoxes(deviceSettings);
                Toast.makeText(activity, getString(R.string.settings_default), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkboxes are re-synced from the shared settings on every onResume() call.
        updateCheckBoxes(deviceSettings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups are null-checked, so a layout without one of the checkboxes just leaves it
        // without a listener.
        final CheckBox motionRectangles = view.findViewById(R.id.CheckBoxMotionRectangles);
        if (motionRectangles != null) {
            motionRectangles.setOnCheckedChangeListener(new MotionRectangleListener(motionRectangles));
        }
        final CheckBox motionHistory = view.findViewById(R.id.CheckBoxMotionHistory);
        if (motionHistory != null) {
            motionHistory.setOnCheckedChangeListener(new MotionHistoryListener(motionHistory));

        }
    }

    @SuppressLint("NewApi")
    public final void updateCheckBoxes(MotionSettings settings) {
        // Unlike onViewCreated, these lookups are not null-checked, so both checkboxes must exist
        // under getView().
        final CheckBox motionRectangles = getView().findViewById(R.id.CheckBoxMotionRectangles);
        motionRectangles.setChecked(settings.motionRectangleOn);
        // The icon goes in the start slot, and the zeros leave the top, end and bottom slots
        // empty.
        if (settings.motionRectangleOn)
            motionRectangles.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mrec_on,0,0,0);
        else
            motionRectangles.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mrec_off,0,0,0);
        final CheckBox motionHistory = getView().findViewById(R.id.CheckBoxMotionHistory);
        motionHistory.setChecked(settings.motionHistoryOn);
        if (settings.motionHistoryOn)
            motionHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_on,0,0,0);
        else
            motionHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_off,0,0,0);
    }
}
