// Stand-in for the printer SDK's PrinterInstance (com.printer.sdk), a Bluetooth receipt printer,
// written from the app's calls. openConnection() connects when Bluetooth is on and the device is
// bonded (as Android's Bluetooth, or Robolectric's shadows, say), and answers through the handler:
// 101 connected, 102 failed, 103 closed. While connected, every command it is sent is kept, in
// order, as one line of text ("initPrinter", "setPrinter 13 1", "setFont 0 0 0 0 0",
// "printText <text>", "printBarCode 102 4 100 5 <content>", "cutPaper 65 50"), in the list that
// received(address) gives for the device's address. Sent while not connected, nothing arrives.
package com.printer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterInstance {
    public static final int CONNECT_SUCCESS = 101;
    public static final int CONNECT_FAILED = 102;
    public static final int CONNECT_CLOSED = 103;

    /**
     * What a connected printer answers to a status query: 0 ready, -2 no paper, -3 paper low. A run
     * may set it.
     */
    public static volatile int status = 0;

    private static final Map<String, List<String>> RECEIVED = new HashMap<>();

    private final BluetoothDevice device;
    private final Handler handler;
    private volatile boolean connected;

    private PrinterInstance(BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    public static PrinterInstance getPrinterInstance(BluetoothDevice device, Handler handler) {
        return new PrinterInstance(device, handler);
    }

    /**
     * All the printer with this address has received, in order.
     */
    public static synchronized List<String> received(String address) {
        List<String> list = RECEIVED.get(address);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<String>());
            RECEIVED.put(address, list);
        }
        return list;
    }

    public boolean openConnection() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        connected = adapter != null && adapter.isEnabled() && device != null
                && device.getBondState() == BluetoothDevice.BOND_BONDED;
        handler.obtainMessage(connected ? CONNECT_SUCCESS : CONNECT_FAILED).sendToTarget();
        return connected;
    }

    public void closeConnection() {
        if (connected) {
            connected = false;
            handler.obtainMessage(CONNECT_CLOSED).sendToTarget();
        }
    }

    /**
     * 0 or the set status while connected; -5 (no link) otherwise.
     */
    public int getCurrentStatus() {
        return connected ? status : -5;
    }

    public void initPrinter() {
        send("initPrinter");
    }

    /**
     * A command and its value, e.g. 13 alignment (0 left, 1 centre, 2 right), 1 feed lines.
     */
    public void setPrinter(int command, int value) {
        send("setPrinter " + command + " " + value);
    }

    public void setFont(int charWidth, int charHeight, int fontType, int bold, int underline) {
        send("setFont " + charWidth + " " + charHeight + " " + fontType + " " + bold + " " + underline);
    }

    public void printText(String text) {
        send("printText " + text);
    }

    public void printBarCode(Barcode barcode) {
        send("printBarCode " + barcode);
    }

    public void cutPaper(int mode, int feed) {
        send("cutPaper " + mode + " " + feed);
    }

    private void send(String command) {
        if (connected) {
            received(device.getAddress()).add(command);
        }
    }
}
