/*
 * A single-point measurement whose position and thermal value are read from native code by the
 * spot's identity; moves go through moveTo, which checks validity before calling native code.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalValue;

public class MeasurementSpot extends MeasurementShapeMovable
{
	private MeasurementSpot()
	{

	}

	public Point getPosition()
	{
		return getPositionNative(mIdentity);
	}

	public MeasurementShape.MeasurementType getType()
	{
		return MeasurementShape.MeasurementType.SPOT;
	}

	public ThermalValue getValue()
	{
		return getThermalValueNative(mIdentity);
	}

	public void moveTo(Point position) throws MeasurementException
	{
		checkValid();
		moveToNative(mIdentity, position.x, position.y);
	}

	public void offset(int deltaX, int deltaY) throws MeasurementException
	{
		// Relative move built on the absolute one: a spot at (10, 20) with offset(5, -3) goes to
		// (15, 17); a null position throws MeasurementException instead.
		Point currentPosition = getPosition();
		if (currentPosition != null) // valid position?
		{
			moveTo(new Point(currentPosition.x + deltaX, currentPosition.y + deltaY));
		} else
		{
			throw new MeasurementException("Unable to determine initial position to offset from.");
		}
	}

	public String toString()
	{
		// Prints -1 for each coordinate when getPosition returns null, so toString does not throw
		// on a missing position.
		Point pos = getPosition();
		return new StringBuilder()
				.append("MeasurementSpot [x=").append(pos != null ? pos.x : -1).append(", y=")
				.append(pos != null ? pos.y : -1).append(", Value=").append(getValue()).append("]").toString();
	}

	private native Point getPositionNative(Guid identity);

	private native ThermalValue getThermalValueNative(Guid identity);

	private native void moveToNative(Guid identity, int newX, int newY);
}
