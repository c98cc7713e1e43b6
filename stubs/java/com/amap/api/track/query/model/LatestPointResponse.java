/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

public class LatestPointResponse extends BaseResponse {
    public LatestPointResponse(int errorCode) {
        super(errorCode);
    }
}
