/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

/** A tid of 0: not created (the name is taken). */
public class AddTerminalResponse extends BaseResponse {
    private final long tid;

    public AddTerminalResponse(long tid) {
        super(tid == 0 ? FAILURE : SUCCESS);
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
