/*
 * Abstract base for alarms with a name and isotherm flags; getters return false or null, and
 * setters keep nothing.
 */
package com.zentetor.thermalsdk.image.alarms;

abstract class Alarm {
    public Alarm() {}

    public boolean isIsoIndication() {return false;}

    public void setIsoIndication() {}

    public boolean isIsoCoverage() {return false;}

    public void setIsoCoverage(boolean isIsoCoverage) {}

    public String getName() {return null;}

    public void setName(String name) {}

}
