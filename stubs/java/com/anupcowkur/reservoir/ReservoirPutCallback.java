/* Stand-in for the Reservoir library (not served by a registry): see Reservoir. */
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
