/*
 * Package-private histogram type. Every query returns zero, or null for the scale, and every
 * setter, calculate, clear and resize does nothing, so calls in any order leave the results
 * unchanged.
 */
package com.zentetor.thermalsdk.image.measurements;

class Histogram
{
    public Histogram()
    {
    }

    public int getCount()
    {
        // Returns 0 whatever setCount or resize was given, so loops bounded by it run zero times.
        return 0;
    }

    public double getItem(int index)
    {
        return 0;
    }

    public HistogramScaleType getScale()
    {
        return null;
    }

    public double getScaleMax()
    {
        return 0;
    }

    public double getScaleMin()
    {
        return 0;
    }

    public double getSampleCount()
    {
        return 0;
    }

    public double frequency(int index)
    {
        return 0;
    }

    public double getUnderflow()
    {
        return 0;
    }

    public double getOverflow()
    {
        return 0;
    }

    public void setCount(int count)
    {
    }

    public void setScale(HistogramScaleType scale)
    {
    }

    public void setScale(double scaleMax, double scaleMin)
    {
    }

    public void setScaleMax(double max)
    {
    }

    public void setScaleMin(double min)
    {
    }

    public void calculate()
    {
    }

    public void clear()
    {
    }

    public void resize(int count)
    {
    }
}
