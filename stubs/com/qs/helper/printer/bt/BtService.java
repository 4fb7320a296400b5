// Stand-in for the Qs printer SDK's BtService (com.qs.helper.printer.bt), a Bluetooth receipt printer
// link, written from the app's calls. connect(address) finds the device through Android's
// BluetoothAdapter.getRemoteDevice and connects when Bluetooth is on and the device is bonded (as
// Android, or Robolectric's shadows, say). It reports to the state handler with what 1 and arg1 3
// (connected) then 6 (connect succeeded), or 5 (connect failed); 4 (connection lost) when a
// connection is replaced. write accepts a buffer (returns true) only while connected.
package com.qs.helper.printer.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.qs.helper.printer.PrinterClass;

public class BtService implements PrinterClass {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int LOSE_CONNECT = 4;
    public static final int FAILED_CONNECT = 5;
    public static final int SUCCESS_CONNECT = 6;

    private final Handler stateHandler;
    private volatile int state = STATE_NONE;

    public BtService(Context context, Handler stateHandler, Handler scanHandler) {
        this.stateHandler = stateHandler;
    }

    @Override
    public void connect(String address) {
        if (state == STATE_CONNECTED) {
            state = STATE_NONE;
            report(LOSE_CONNECT);
        }
        state = STATE_CONNECTING;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = null;
        if (adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(address)) {
            device = adapter.getRemoteDevice(address);
        }
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            state = STATE_CONNECTED;
            report(STATE_CONNECTED);
            report(SUCCESS_CONNECT);
        } else {
            state = STATE_NONE;
            report(FAILED_CONNECT);
        }
    }

    @Override
    public boolean write(byte[] buffer) {
        return state == STATE_CONNECTED && buffer != null;
    }

    @Override
    public int getState() {
        return state;
    }

    private void report(int newState) {
        stateHandler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }
}
