/* Stand-in for the AMap map SDK (a renderer, not served by a registry): keeps what the app gives
 * the map, draws nothing. Only the members the app calls, plus getters to read it back. */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Locates continuously, rotates the dot, leaves the camera where it is. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    private long interval;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
