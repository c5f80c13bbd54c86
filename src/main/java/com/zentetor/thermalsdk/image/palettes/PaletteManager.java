package com.zentetor.thermalsdk.image.palettes;

import com.zentetor.thermalsdk.image.ThermalImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class responsible for getting palettes both included and from external sources.
 * Use {@link #getDefaultPalettes()} to retrieve a list of default included palettes. To load an external
 * palette use {@link #open(String)}.
 *
 * @see Palette
 */
public class PaletteManager
{
	private PaletteManager()
	{
	}

	/**
	 * Get a list of default included palettes. To load an external palette use {@link #open(String)}.
	 *
	 * @return a list of default included palettes
	 */
	public static List<Palette> getDefaultPalettes()
	{
		return Holder.DEFAULT_PALETTES_LIST_INSTANCE;
	}

	/**
	 * Loads an external Palette file.
	 *
	 * @param filePath full path of the Palette file.
	 * @return the opened Palette
	 */
	public native Palette open(String filePath);

	/**
	 * Gets the {@link Palette} used by the provided {@link ThermalImage}.
	 * @param thermalImage the image to use for retrieving the currently used palette.
	 * @return currently always {@code null}.
	 */
	public Palette getPalette(ThermalImage thermalImage) {
		return null;
	}

	private static native Palette[] getDefaultPalettesNative();

	/**
	 * Defers the native lookup until the first getDefaultPalettes call. Class initialization runs
	 * it once, even across threads.
	 */
	public static class Holder
	{
		/**
		 * Read-only view, so callers cannot add or remove default palettes.
		 */
		private static final List<Palette> DEFAULT_PALETTES_LIST_INSTANCE = Collections.unmodifiableList(Arrays.asList(getDefaultPalettesNative()));

		private Holder()
		{
		}
	}
}
