// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), written from the app's calls: it
// accepts what the map is told (type, status, markers, my-location data) and keeps the status it was
// last moved to; no map is drawn.
package com.baidu.mapapi.map;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status;

    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void addOverlay(MarkerOptions options) {
    }

    public void setMyLocationData(MyLocationData data) {
    }
}
