/* Stand-in for the AMap map SDK (a renderer, not served by a registry): keeps what the app gives
 * the map, draws nothing. Only the members the app calls, plus getters to read it back. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
