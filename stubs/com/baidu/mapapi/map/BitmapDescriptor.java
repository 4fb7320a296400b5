// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): the picture of a marker,
// made from an app resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
