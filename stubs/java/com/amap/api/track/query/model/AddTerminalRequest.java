/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

public final class AddTerminalRequest {
    private final String name;
    private final long serviceId;

    public AddTerminalRequest(String name, long serviceId) {
        this.name = name;
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public long getServiceId() {
        return serviceId;
    }
}
