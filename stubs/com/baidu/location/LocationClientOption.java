// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): whether fixes
// carry an address, and how often (ms) a started client reports new fixes (0: the last known only).
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;
    int scanSpan;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
