// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), written from the app's calls: it
// accepts what the map is told (type, status, my-location data); no map is drawn.
package com.baidu.mapapi.map;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();

    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setMyLocationData(MyLocationData data) {
    }
}
