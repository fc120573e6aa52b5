// Stand-in for AMap location's AMapLocationListener (the device's position service is not reachable here):
// receives each position fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
