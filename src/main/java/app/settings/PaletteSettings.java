/*
 * Works out which thermal palette index to use, and on first use stores one. It reads the stored
 * index from default preferences. If none is stored, it looks up the "iron" palette among the
 * SDK's default palettes and saves that index for later launches.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;

public final class PaletteSettings {
    public int paletteIndex = 8;

    public final Context context;

    public PaletteSettings(Context context) {
        this.context = context.getApplicationContext();

        // The sentinel -1 means no index is stored. It replaces the field's initial 8 right away,
        // so that 8 never survives construction.
        this.paletteIndex = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("keyImagePalette", -1);

        Palette selectedPalette = null;
        if (paletteIndex == -1) {
            // No stored palette yet: default to the first "iron" palette and store its index
            for (final Palette palette : PaletteManager.getDefaultPalettes()) {
                // The match ignores case, so a palette named "Iron" or "IRON" also qualifies, and
                // the first match wins.
                if (palette.name.toLowerCase().contentEquals("iron")) {
                    selectedPalette = palette;
                    break;
                }
            }
            // If no palette is named iron, nothing is saved and paletteIndex stays -1.
            if (selectedPalette != null) {
                this.paletteIndex = PaletteManager.getDefaultPalettes().indexOf(selectedPalette);

                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

                prefsEditor.putInt("keyImagePalette", paletteIndex);
                // apply() writes to disk in the background, so the constructor does not block on
                // storage.
                prefsEditor.apply();
            }
        }

    }
}
