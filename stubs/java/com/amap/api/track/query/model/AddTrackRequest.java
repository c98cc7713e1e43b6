/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

public final class AddTrackRequest {
    private final long terminalId;

    public AddTrackRequest(long serviceId, long terminalId) {
        this.terminalId = terminalId;
    }

    public long getTerminalId() {
        return terminalId;
    }
}
