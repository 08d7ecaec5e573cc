// Stand-in for the AMap location SDK (needs AMap's location server): each startLocation takes the device's own last known
// fix from Android's LocationManager and its address from Android's Geocoder, and answers the listener once on the main
// thread: error code 0 with the address, or AMap's code for no permission, no fix or no address.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AMapLocationClient {
    private static final int NO_PERMISSION = 12;
    private static final int NO_FIX = 13;
    private static final int NO_ADDRESS = 5;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Counts starts and stops, so that a request stopped before its fix came is not answered. */
    private final AtomicInteger request = new AtomicInteger();
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        int id = request.incrementAndGet();
        boolean needAddress = option.needAddress;
        new Thread(() -> {
            AMapLocation answer = locate(needAddress);
            main.post(() -> {
                if (request.get() == id) {
                    listener.onLocationChanged(answer);
                }
            });
        }).start();
    }

    public void stopLocation() {
        request.incrementAndGet();
    }

    public void onDestroy() {
        stopLocation();
    }

    private AMapLocation locate(boolean needAddress) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(null, null, NO_PERMISSION);
        }
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                fix = last;
            }
        }
        if (fix == null) {
            return new AMapLocation(null, null, NO_FIX);
        }
        if (!needAddress) {
            return new AMapLocation(fix, null, AMapLocation.LOCATION_SUCCESS);
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return new AMapLocation(fix, found.get(0), AMapLocation.LOCATION_SUCCESS);
            }
        } catch (IOException e) {
            // the geocoder's service could not be reached: no address
        }
        return new AMapLocation(fix, null, NO_ADDRESS);
    }
}
