package com.zentetor.thermalsdk.image.palettes;

import com.zentetor.thermalsdk.live.importing.FileReference;

/**
 * Instances of this class represent different palettes. New palettes can be loaded via {@link PaletteManager} while built in
 * palettes can be accessed via the {@link PaletteManager#getDefaultPalettes()} method.
 */
public final class Palette
{
	/**
	 * The name of this palette.
	 */
	public final String name;
	/**
	 * Specifies whether this variant of the palette is inverted, ie. positive and negative mapped
	 * to temperatures are reversed.
	 */
	public final boolean inverted;

	/**
	 * Unique identifier of this instance towards the JNI layer.
	 */
	private final FileReference fileReference;

	/**
	 * Leaves fileReference null.
	 */
	private Palette(String name, boolean inverted)
	{
		this(name, inverted, null);
	}

	/**
	 * @param paletteName    The name to give the palette.
	 * @param asInverted     Whether to use the inverted variant, i.e. the temperatures will be
	 *                       mapped to a reversed range.
	 * @param fileReference  The unique identifier of this palette.
	 */
	private Palette(String paletteName, boolean asInverted, FileReference fileReference)
	{
		name = paletteName;
		inverted = asInverted;
		this.fileReference = fileReference;
	}

	/**
	 * @return (if available) an inverted variant of this palette, i.e. temperatures will be
	 * mapped in reverted order.
	 */
	public Palette getInverted()
	{
		// Keeps the name and file reference and flips only the flag, so inverting twice restores
		// the original settings in a new instance.
		return new Palette(name, !inverted, fileReference);
	}

	@Override
	public String toString()
	{
		// Omits fileReference, so palettes from different files with the same name and flag print
		// alike.
		return "Palette{" +
				"name='" + name + '\'' +
				", inverted=" + inverted +
				'}';
	}
}
