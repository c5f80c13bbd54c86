/*
 * Zoom factor and pan holder whose getters each return 1 and whose setters store nothing.
 */
package com.zentetor.thermalsdk.image;

class ZoomSettings {
    public ZoomSettings() {}

    public double getFactor(){return 1;}

    public void setFactor(double factor){}

    public double getPanX(){return 1;}

    public void setPanX(double panX){}

    public double getPanY(){return 1;}

    public void setPanY(double panY){}
}
