/* Stand-in for the AMap track SDK (a cloud service and the device's location, not served by a
 * registry): see AMapTrackClient. Only the members the app calls. */
package com.amap.api.track;

public interface OnTrackLifecycleListener {
    void onBindServiceCallback(int errorCode, String errorMessage);

    void onStartTrackCallback(int errorCode, String errorMessage);

    void onStopTrackCallback(int errorCode, String errorMessage);

    void onStartGatherCallback(int errorCode, String errorMessage);

    void onStopGatherCallback(int errorCode, String errorMessage);
}
