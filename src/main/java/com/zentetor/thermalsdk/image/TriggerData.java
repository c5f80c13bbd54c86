/*
 * Holds a trigger counter and flag list; the getters return fixed values (false, 0, null) without
 * reading those fields.
 */
package com.zentetor.thermalsdk.image;

import java.util.List;

class TriggerData {
    private int mCounter;
    private List<TriggerFlags> mFlags;

    public TriggerData() {}

    public boolean getIsTriggered(){return false;}

    public boolean getIsValid(){return false;}

    public int getCounter() {return 0;}

    public List<TriggerFlags> getFlags() {return null;}
}
