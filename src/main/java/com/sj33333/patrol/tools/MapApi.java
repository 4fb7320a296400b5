package com.sj33333.patrol.tools;

import com.baidu.location.LocationClientOption;

/**
 * Location settings of the check-in screen and of a new illegal-parking record.
 */
public class MapApi {
    /**
     * Every 3 seconds a new fix.
     */
    private static final int SCAN_SPAN = 3000;

    /**
     * Fixes with their address, renewed while the client runs.
     */
    public static LocationClientOption setOption() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setScanSpan(SCAN_SPAN);
        return option;
    }
}
