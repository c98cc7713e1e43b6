/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track.query.model;

public class BaseResponse {
    public static final int SUCCESS = 10000;
    public static final int FAILURE = 20000;
    private final int errorCode;

    public BaseResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
