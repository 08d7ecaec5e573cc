// Stand-in for the AMap location SDK (needs AMap's location server): the listener a fix is answered to, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
