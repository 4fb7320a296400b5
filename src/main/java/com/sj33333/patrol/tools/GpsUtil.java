package com.sj33333.patrol.tools;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device can locate itself.
 */
public class GpsUtil {

    /**
     * True when satellite or network location is switched on.
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
