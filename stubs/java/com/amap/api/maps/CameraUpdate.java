/* Stand-in for the AMap map SDK (a renderer, not served by a registry): keeps what the app gives
 * the map, draws nothing. Only the members the app calls, plus getters to read it back. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
