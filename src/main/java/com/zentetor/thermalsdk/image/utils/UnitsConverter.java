/*
 * Converts between measurement units and their SI base. getSiValue scales a value by a metric
 * prefix; each nested enum lists the units of one quantity, with getSiValue turning a value into
 * SI and getValue turning an SI value back. Constants whose unit is already SI use the enum's
 * identity methods, and the others override both with their factor or offset. getUnitByName finds
 * a constant of the same enum by its symbol, ignoring case.
 */
package com.zentetor.thermalsdk.image.utils;

public class UnitsConverter
{
	/**
	 * False when unit1 is null, and equalsIgnoreCase also gives false for a null unit2; "c"
	 * matches CELSIUS.
	 */
	private static boolean compareUnits(String unit1, String unit2)
	{
		return unit1 != null && unit1.equalsIgnoreCase(unit2);
	}

	/**
	 * Only the leading character is tested and case matters, so "M" is mega and "m" is milli; (3,
	 * "k") gives 3000 and (5, "m") gives 0.005. An unknown prefix returns the value unchanged, and
	 * a null prefix throws NullPointerException.
	 */
	public static double getSiValue(double value, String prefix)
	{
		if (prefix.startsWith("T"))
		{
			value *= 1e12;
		} else if (prefix.startsWith("G"))
		{
			value *= 1e9;
		} else if (prefix.startsWith("M"))
		{
			value *= 1e6;
		} else if (prefix.startsWith("k"))
		{
			value *= 1e3;
		} else if (prefix.startsWith("p"))
		{
			value /= 1e12;
		} else if (prefix.startsWith("n"))
		{
			value /= 1e9;
		} else if (prefix.startsWith("\u00B5"))
		{
			value /= 1e6;
		} else if (prefix.startsWith("m"))
		{
			value /= 1e3;
		}

		return value;
	}

	public enum DistanceUnit implements UnitInterface
	{
		METERS("m"),
		/**
		 * There are 3.28084 feet in a meter, so getValue(10) gives 32.8084 ft and
		 * getSiValue(32.8084) gives 10 m.
		 */
		FEET("ft") {
			@Override
			public double getSiValue(double value)
			{
				return value / 3.28084;
			}

			@Override
			public double getValue(double value)
			{
				return value * 3.28084;
			}
		};

		private final String mUnit;

		DistanceUnit(String unit)
		{
			mUnit = unit;
		}

		public double getSiValue(double value)
		{
			return value;
		}

		public String getUnit()
		{
			return mUnit;
		}

		/**
		 * Although it is an instance method, it searches all constants of the enum, so any
		 * constant can look up any other; an unknown name returns null.
		 */
		public UnitInterface getUnitByName(String unitName)
		{
			DistanceUnit[] distanceUnits = values();
			for (DistanceUnit distanceUnit : distanceUnits)
			{
				if (compareUnits(distanceUnit.mUnit, unitName))
				{
					return distanceUnit;
				}
			}
			return null;
		}

		public double getValue(double value)
		{
			return value;
		}
	}

	public enum HumidityUnit implements UnitInterface
	{
		GRAMS_PER_KILOGRAM("g/kg") {
			@Override
			public double getSiValue(double value)
			{
				return value / 1e3;
			}

			@Override
			public double getValue(double value)
			{
				return value * 1e3;
			}
		},
		/**
		 * 7000 grains make a pound, so dividing grains per pound by 7000 gives the same mass ratio
		 * as dividing grams per kilogram by 1000.
		 */
		GRAINS_PER_POUND("GPP") {
			@Override
			public double getSiValue(double value)
			{
				return value / 7e3;
			}

			@Override
			public double getValue(double value)
			{
				return value * 7e3;
			}
		};

		private final String mUnit;

		HumidityUnit(String unit)
		{
			mUnit = unit;
		}

		public double getSiValue(double value)
		{
			return value;
		}

		public String getUnit()
		{
			return mUnit;
		}

		public UnitInterface getUnitByName(String unitName)
		{
			HumidityUnit[] humidityUnits = values();
			for (HumidityUnit humidityUnit : humidityUnits)
			{
				if (compareUnits(humidityUnit.mUnit, unitName))
				{
					return humidityUnit;
				}
			}
			return null;
		}

		public double getValue(double value)
		{
			return value;
		}
	}

	public enum MassUnit implements UnitInterface
	{
		KILOGRAMS("kg"),
		/**
		 * For example, getSiValue(2.20462) gives 1 kg.
		 */
		POUNDS("lbs") {
			@Override
			public double getSiValue(double value)
			{
				return value / 2.20462;
			}

			@Override
			public double getValue(double value)
			{
				return value * 2.20462;
			}
		};

		private final String mUnit;

		MassUnit(String unit)
		{
			mUnit = unit;
		}

		public double getSiValue(double value)
		{
			return value;
		}

		public String getUnit()
		{
			return mUnit;
		}

		public UnitInterface getUnitByName(String unitName)
		{
			MassUnit[] massUnits = values();
			for (MassUnit massUnit : massUnits)
			{
				if (compareUnits(massUnit.mUnit, unitName))
				{
					return massUnit;
				}
			}
			return null;
		}

		public double getValue(double value)
		{
			return value;
		}
	}

	public enum PressureUnit implements UnitInterface
	{
		PASCAL("Pa"),
		/**
		 * Dividing by 1e-5 multiplies by 100000, so getSiValue(1) gives 100000 Pa and
		 * getValue(100000) gives 1 bar.
		 */
		BAR("Bar") {
			@Override
			public double getSiValue(double value)
			{
				return value / 1e-5;
			}

			@Override
			public double getValue(double value)
			{
				return value * 1e-5;
			}
		};

		private final String mUnit;

		PressureUnit(String unit)
		{
			mUnit = unit;
		}

		public double getSiValue(double value)
		{
			return value;
		}

		public String getUnit()
		{
			return mUnit;
		}

		public UnitInterface getUnitByName(String unitName)
		{
			PressureUnit[] pressureUnits = values();

			for (PressureUnit pressureUnit : pressureUnits)
			{
				if (compareUnits(pressureUnit.mUnit, unitName))
				{
					return pressureUnit;
				}
			}
			return null;
		}

		public double getValue(double value)
		{
			return value;
		}
	}

	public enum TemperatureUnit implements UnitInterface
	{
		KELVIN("K"),
		/**
		 * Kelvin is the SI target: getSiValue(25) gives 298.15.
		 */
		CELSIUS("C") {
			@Override
			public double getSiValue(double value)
			{
				return value + 273.15;
			}

			@Override
			public double getValue(double value)
			{
				return value - 273.15;
			}
		},
		/**
		 * getSiValue(212) is (180 * 5 / 9) + 273.15 = 373.15, and getValue(373.15) is 671.67 -
		 * 459.67 = 212.
		 */
		FAHRENHEIGHT("F") {
			@Override
			public double getSiValue(double value)
			{
				return ((value - 32) * 5 / 9) + 273.15;
			}

			@Override
			public double getValue(double value)
			{
				return value * 9 / 5 - 459.67;
			}

		};

		private final String mUnit;

		TemperatureUnit(String unit)
		{
			mUnit = unit;
		}

		/**
		 * Identity conversion used by KELVIN, whose values are already in the SI unit.
		 */
		public double getSiValue(double value)
		{
			return value;
		}

		public String getUnit()
		{
			return mUnit;
		}

		public UnitInterface getUnitByName(String unitName)
		{
			TemperatureUnit[] values = values();

			for (TemperatureUnit value : values)
			{
				if (compareUnits(value.mUnit, unitName))
				{
					return value;
				}
			}
			return null;
		}

		public double getValue(double value)
		{
			return value;
		}
	}

	public interface UnitInterface
	{
		double getSiValue(double value);

		String getUnit();

		UnitInterface getUnitByName(String unitName);

		double getValue(double value);

		/**
		 * Satisfied by Enum.ordinal in each implementing enum, so a constant's position is
		 * reachable through the interface.
		 */
		int ordinal();
	}
}
