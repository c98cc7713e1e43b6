/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

/** A trid of 0: not created (no such terminal). */
public class AddTrackResponse extends BaseResponse {
    private final long trid;

    public AddTrackResponse(long trid) {
        super(trid == 0 ? FAILURE : SUCCESS);
        this.trid = trid;
    }

    public long getTrid() {
        return trid;
    }
}
