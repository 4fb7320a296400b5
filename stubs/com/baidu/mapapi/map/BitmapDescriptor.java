// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): the picture of a marker,
// here the app resource it names.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
