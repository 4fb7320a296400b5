// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix from Android's
// LocationManager (WGS84 as the device gives it), with the address Android's Geocoder found for it.
// Without the address option the address fields are null; with it and no address found, "".
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final Location location;
    private final String addrStr;
    private final String street;

    BDLocation(Location location, boolean needAddress, Address address) {
        this.location = location;
        if (!needAddress) {
            addrStr = null;
            street = null;
        } else if (address == null) {
            addrStr = "";
            street = "";
        } else {
            addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
            street = address.getThoroughfare() == null ? "" : address.getThoroughfare();
        }
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getStreet() {
        return street;
    }
}
