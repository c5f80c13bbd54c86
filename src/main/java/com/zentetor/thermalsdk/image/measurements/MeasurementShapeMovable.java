/*
 * Abstract base for measurement shapes that can be repositioned, either to an absolute Point or by
 * a relative offset.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;

public abstract class MeasurementShapeMovable extends MeasurementShape
{
	public abstract void moveTo(Point position) throws MeasurementException;

	public abstract void offset(int deltaX, int deltaY) throws MeasurementException;
}
