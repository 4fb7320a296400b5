// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): gesture switches, accepted;
// the plain map view has no gestures.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
