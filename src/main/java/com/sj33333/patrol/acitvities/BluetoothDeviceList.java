package com.sj33333.patrol.acitvities;

/**
 * Placeholder until its screen is written.
 */
public class BluetoothDeviceList extends BaseActivity {
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";
}
