// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map): a marker to put on the map,
// at a point, drawn with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
