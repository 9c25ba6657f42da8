/*
 * Keeps a lazily created singleton that owns one Baidu LocationClient. Callers register one-shot
 * listeners, then call requestLocationNow(). Each fix is stored as the last location and handed to
 * every listener waiting at that moment, after which the list is emptied and the client stopped.
 */
package com.selveno.fastdoor.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selveno.fastdoor.App;

import java.util.ArrayList;
import java.util.List;

/**
 * One Baidu location client for the app. Listeners added here get the next fix once and are then
 * removed; requestLocationNow() starts the client if needed and asks for a fix. The client stops
 * when no listener is left waiting.
 */
public class LocationManager {

    private static LocationManager instance;

    /**
     * Listeners waiting for the next fix; dispatch() empties the list on every fix.
     */
    private final List<OneTimeLocationListener> listeners = new ArrayList<>();
    private LocationClient client;
    private BDLocation lastLocation;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public synchronized void addLocationListener(OneTimeLocationListener listener) {
        // Null and duplicate listeners are ignored, so a listener is told at most once per fix.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeLocationListener(OneTimeLocationListener listener) {
        listeners.remove(listener);
    }

    /** The last fix received, or null. */
    public synchronized BDLocation getLastLocation() {
        return lastLocation;
    }

    public synchronized void requestLocationNow() {
        // The client is built and configured only once; later calls reuse it.
        if (client == null) {
            client = new LocationClient(App.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            client.setLocOption(option);
            client.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    dispatch(location);
                }
            });
        }
        // A stopped client is started, which produces a fix. A running one is asked for another
        // fix.
        if (!client.isStarted()) {
            client.start();
        } else {
            client.requestLocation();
        }
    }

    /**
     * The listener list is copied and cleared under the lock, but listeners are called outside it.
     * A listener can therefore add itself again or request a new fix from its callback; that
     * request restarts the client stopped here.
     */
    private void dispatch(BDLocation location) {
        List<OneTimeLocationListener> waiting;
        synchronized (this) {
            // A null fix keeps the previous last location, but waiting listeners still receive
            // null.
            if (location != null) {
                lastLocation = location;
            }
            waiting = new ArrayList<>(listeners);
            listeners.clear();
            if (client != null) {
                client.stop();
            }
        }
        for (OneTimeLocationListener l : waiting) {
            l.onReceiveLocation(location);
        }
    }
}
