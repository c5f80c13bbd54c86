/*
 * Manages the measurement shapes of a thermal image by forwarding every add, query and removal to
 * native methods, so no list of shapes is held in Java. New shapes are made from coordinates or a
 * value, and shape objects are passed in only to combine, test or remove them. Existing shapes are
 * named to the native side by their identity plus the ordinal of their MeasurementType. Each
 * getter builds a fresh list from a native array, and getItems and clear walk all six kinds in the
 * same order; remove invalidates the Java shape after the native removal.
 */
package com.zentetor.thermalsdk.image.measurements;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.ThermalValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasurementShapeCollection
{

	private ThermalImage mThermalImage;

	/**
	 * Private, so code outside this class cannot create a collection with new.
	 */
	private MeasurementShapeCollection()
	{
	}

	public void addCircle(int centerX, int centerY, int radius)
	{
		addMeasurementCircleNative(centerX, centerY, radius);
	}

	/**
	 * Both members of the delta are passed as identity plus type ordinal, so reordering the
	 * MeasurementType constants changes the ints the native side receives.
	 */
	public void addDelta(MeasurementShape measurementShape1, DeltaMemberValueType valueType1, MeasurementShape measurementShape2, DeltaMemberValueType valueType2)
	{
		addDeltaNative(measurementShape1.mIdentity, measurementShape1.getType().ordinal(), valueType1, measurementShape2.mIdentity, measurementShape2.getType().ordinal(), valueType2);
	}

	/**
	 * Horizontal and vertical lines share one native call: true marks the position as a y
	 * coordinate here, false marks it as an x coordinate in addVerticalLine.
	 */
	public void addHorizontalLine(int yPosition)
	{
		addMeasurementLineNative(yPosition, true);
	}

	public void addLine(Point startingPoint, Point endingPoint)
	{
		addMeasurementObliqueLineNative(startingPoint.x, startingPoint.y, endingPoint.x, endingPoint.y);
	}

	public void addRectangle(int topLeftX, int topLeftY, int width, int height)
	{
		addMeasurementRectangleNative(topLeftX, topLeftY, width, height);
	}

	public void addReference(ThermalValue tempRef)
	{
		addReferenceNative(tempRef);
	}

	public void addSpot(int spotX, int spotY)
	{
		addMeasurementSpotNative(spotX, spotY);
	}

	public void addVerticalLine(int xPosition)
	{
		addMeasurementLineNative(xPosition, false);
	}

	public void clear()
	{
		// Shapes are gathered into a list first and removed afterwards, so each one also goes
		// through remove and is invalidated; an empty collection leaves the loop with nothing to
		// do.
		ArrayList<MeasurementShape> allList = new ArrayList<>();
		allList.addAll(getSpots());
		allList.addAll(getRectangles());
		allList.addAll(getLines());
		allList.addAll(getCircles());
		allList.addAll(getDeltas());
		allList.addAll(getReferences());
		for (MeasurementShape measurementShape : allList)
		{
			remove(measurementShape);
		}
	}

	public boolean contains(MeasurementShape measurementShape)
	{
		return containsNative(measurementShape.getIdentity(), measurementShape.getType().ordinal());
	}

	public List<MeasurementCircle> getCircles()
	{
		// A new ArrayList is filled on every call, so changing the returned list adds or removes
		// no shapes; the same holds for the other getters.
		List<MeasurementCircle> measurementCircleList = new ArrayList<>();
		Collections.addAll(measurementCircleList, getMeasurementCirclesNative());
		return measurementCircleList;
	}

	public List<MeasurementDelta> getDeltas()
	{
		List<MeasurementDelta> measurementDeltaList = new ArrayList<>();
		Collections.addAll(measurementDeltaList, getMeasurementDeltasNative());
		return measurementDeltaList;
	}

	public List<MeasurementShape> getItems()
	{
		// Kinds are appended in the same order as in clear: spots, rectangles, lines, circles,
		// deltas, references.
		List<MeasurementShape> allList = new ArrayList<>();
		allList.addAll(getSpots());
		allList.addAll(getRectangles());
		allList.addAll(getLines());
		allList.addAll(getCircles());
		allList.addAll(getDeltas());
		allList.addAll(getReferences());
		return allList;
	}

	public List<MeasurementLine> getLines()
	{
		List<MeasurementLine> measurementLineList = new ArrayList<>();
		Collections.addAll(measurementLineList, getMeasurementLinesNative());
		return measurementLineList;
	}

	public List<MeasurementRectangle> getRectangles()
	{
		List<MeasurementRectangle> measurementRectangleList = new ArrayList<>();
		Collections.addAll(measurementRectangleList, getMeasurementRectanglesNative());
		return measurementRectangleList;
	}

	public List<MeasurementReference> getReferences()
	{
		List<MeasurementReference> measurementReferenceList = new ArrayList<>();
		Collections.addAll(measurementReferenceList, getMeasurementReferencesNative());
		return measurementReferenceList;
	}

	public List<MeasurementSpot> getSpots()
	{
		List<MeasurementSpot> measurementSpotList = new ArrayList<>();
		Collections.addAll(measurementSpotList, getMeasurementSpotsNative());
		return measurementSpotList;
	}

	public void remove(MeasurementShape measurementShape)
	{
		// Native removal comes first, then invalidate marks the Java object, so later use such as
		// MeasurementSpot.moveTo, which calls checkValid first, sees it as removed.
		removeShapeNative(measurementShape.getIdentity(), measurementShape.getType().ordinal());
		measurementShape.invalidate();
	}

	public int size()
	{
		return sizeNative();
	}

	/**
	 * Native side of addDelta; each shape arrives as a Guid plus a type ordinal, the same pair
	 * used by containsNative and removeShapeNative.
	 */
	private native void addDeltaNative(Guid identity1, int type1, DeltaMemberValueType valueType1, Guid identity2, int type2, DeltaMemberValueType valueType2);

	private native void addMeasurementCircleNative(int centerX, int centerY, int radius);

	private native void addMeasurementLineNative(int position, boolean isHorizontal);

	private native void addMeasurementObliqueLineNative(int startX, int startY, int endX, int endY);

	private native void addMeasurementRectangleNative(int topLeftX, int topLeftY, int width, int height);

	private native void addMeasurementSpotNative(int spotX, int spotY);

	private native void addReferenceNative(ThermalValue thermalValue);

	private native boolean containsNative(Guid identity, int type);

	private native MeasurementCircle[] getMeasurementCirclesNative();

	private native MeasurementDelta[] getMeasurementDeltasNative();

	private native MeasurementLine[] getMeasurementLinesNative();

	private native MeasurementRectangle[] getMeasurementRectanglesNative();

	private native MeasurementReference[] getMeasurementReferencesNative();

	private native MeasurementSpot[] getMeasurementSpotsNative();

	private native void removeShapeNative(Guid identity, int type);

	private native int sizeNative();
}
