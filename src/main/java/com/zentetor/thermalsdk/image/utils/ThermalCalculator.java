/*
 * Declares conversion entry points between values, emissivity and raw signals, keyed by a
 * TemperatureUnit. Three are static, while calculateEmissivity must be called on an instance.
 */
package com.zentetor.thermalsdk.image.utils;

import com.zentetor.thermalsdk.image.TemperatureUnit;

class ThermalCalculator
{
	public static double getEmissivityFromValue(TemperatureUnit unit, double value, double reflectivatmospheric)
	{
		return 0;
	}

	public static double getValueFromEmissivity(TemperatureUnit unit, double value, double emissivity)
	{
		return 0;
	}

	public static double getValueFromSignal(int value)
	{
		return 0;
	}

	public double calculateEmissivity(TemperatureUnit unit, double realValue, double reflected, double atmospheric, double relativeHumidity)
	{
		return 0;
	}
};
