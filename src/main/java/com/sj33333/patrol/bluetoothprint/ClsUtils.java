package com.sj33333.patrol.bluetoothprint;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * BluetoothDevice's pairing calls, made by reflection on the device's class.
 */
public class ClsUtils {

    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        Method setPin = btClass.getMethod("setPin", byte[].class);
        return (Boolean) setPin.invoke(btDevice, new Object[]{pin.getBytes()});
    }

    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBond = btClass.getMethod("createBond");
        return (Boolean) createBond.invoke(btDevice);
    }

    /**
     * False where the platform has no such call (it was removed in later Android versions).
     */
    public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method cancel;
        try {
            cancel = btClass.getMethod("cancelPairingUserInput");
        } catch (NoSuchMethodException e) {
            return false;
        }
        return (Boolean) cancel.invoke(btDevice);
    }
}
