// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), written from the app's
// calls: start() reports the newest location Android's LocationManager holds (and, with a scan span,
// each later one), with its address from Android's Geocoder when the option asks for it. Without
// location permission or any fix it reports nothing. Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started || manager == null) {
            return;
        }
        started = true;
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                if (option.scanSpan > 0) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
                }
            }
            if (newest != null) {
                report(newest);
            }
        } catch (SecurityException e) {
            // no location permission: nothing to report
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private void report(final Location location) {
        final boolean needAddress = option.needAddress;
        // Geocoder may go to the network: it is asked off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                if (needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            address = found.get(0);
                        }
                    } catch (Exception e) {
                        // no address service: the address stays empty
                    }
                }
                final BDLocation bdLocation = new BDLocation(location, needAddress, address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(bdLocation);
                        }
                    }
                });
            }
        }).start();
    }
}
