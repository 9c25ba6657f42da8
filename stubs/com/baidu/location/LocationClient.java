// Stand-in for the Baidu location SDK's LocationClient (not served here): reports the position a run sets (setMockLocation),
// else the device's last known Android position, to registered listeners on the main thread when started / requestLocation().
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation mockLocation;

    /** Sets the position every LocationClient reports from now on (what a device would sense). */
    public static synchronized void setMockLocation(double latitude, double longitude, String city, String district) {
        BDLocation l = new BDLocation();
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setCity(city);
        l.setDistrict(district);
        l.setRadius(30f);
        setMockLocation(l);
    }

    /** Sets the full fix every LocationClient reports from now on. */
    public static synchronized void setMockLocation(BDLocation location) {
        mockLocation = location == null ? null : new BDLocation(location);
    }

    /** Back to the device's own last known position. */
    public static synchronized void clearMockLocation() {
        mockLocation = null;
    }

    private static synchronized BDLocation currentMock() {
        return mockLocation == null ? null : new BDLocation(mockLocation);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            scheduleNext();
        }
    };

    public LocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts locating: the first fix is posted at once, then one every scan span (if at least 1000 ms). */
    public void start() {
        if (started) return;
        started = true;
        handler.post(periodic);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(periodic);
    }

    /** Asks for one fix now; 0 when it will be delivered, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) deliver();
            }
        });
        return 0;
    }

    private void scheduleNext() {
        int span = option.getScanSpan();
        if (started && span >= 1000) handler.postDelayed(periodic, span);
    }

    private void deliver() {
        BDLocation location = currentMock();
        if (location == null) location = fromDevice();
        if (location == null) return; // nothing known: no fix to report
        location.setCoorType(option.getCoorType());
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation fromDevice() {
        if (context == null) return null;
        boolean fine = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best == null) return null;
            BDLocation b = new BDLocation();
            b.setLatitude(best.getLatitude());
            b.setLongitude(best.getLongitude());
            b.setRadius(best.getAccuracy());
            b.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            return b;
        } catch (SecurityException e) {
            return null;
        }
    }
}
