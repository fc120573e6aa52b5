// Stand-in for AMap location's AMapLocationClient: the device's position service is not reachable here,
// so the position comes from a setting, the system properties sportydy.location.lat, sportydy.location.lng
// and sportydy.location.city (default: Shenzhen, Futian). Fixes reach the listener on the main thread,
// once or every interval until stopLocation, as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final String DEFAULT_LAT = "22.5431", DEFAULT_LNG = "114.0579", DEFAULT_CITY = "深圳市";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            else handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(currentLocation());
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** the position the setting gives */
    public static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("sportydy.location.lat", DEFAULT_LAT)));
        location.setLongitude(Double.parseDouble(System.getProperty("sportydy.location.lng", DEFAULT_LNG)));
        location.setCity(System.getProperty("sportydy.location.city", DEFAULT_CITY));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
