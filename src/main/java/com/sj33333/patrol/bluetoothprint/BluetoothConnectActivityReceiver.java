/*
 * Answers system Bluetooth pairing requests, but only for the printer whose address BluetoothUtils
 * stored under EXTRA_DEVICE_ADDRESS. Broadcasts with no device, no stored address, or a device
 * address that differs (case ignored) are dropped. For the matching device it calls ClsUtils
 * setPin, createBond and cancelPairingUserInput in that order, then shows a toast. Any exception
 * is only printed, so the user then sees no message.
 */
package com.sj33333.patrol.bluetoothprint;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sj33333.patrol.interfaces.SJExApi;

public class BluetoothConnectActivityReceiver extends BroadcastReceiver {
    /**
     * PIN handed to setPin for every matched pairing request.
     */
    String strPsw = "1234";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String printerAddress = SJExApi.getSP(context, BluetoothUtils.EXTRA_DEVICE_ADDRESS, "");
            if (btDevice == null || printerAddress == null || printerAddress.equals("")
                    || !printerAddress.equalsIgnoreCase(btDevice.getAddress())) {
                return;
            }
            try {
                ClsUtils.setPin(btDevice.getClass(), btDevice, strPsw);
                ClsUtils.createBond(btDevice.getClass(), btDevice);
                ClsUtils.cancelPairingUserInput(btDevice.getClass(), btDevice);
                Toast.makeText(context, "成功连接", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
