/*
 * Keeps one shared instance that connects the app to a Bluetooth receipt printer and prints
 * JSON-described receipts on it. The printer's address and name come from SJExApi preferences.
 * connectBluetoothPrinting reads the address, then connect2BlueToothdevice either starts bonding
 * by reflection, which boundDeviceReceiver follows through to connectThread, or goes straight to
 * connectThread to open a PrinterInstance. mHandler receives the connection outcome, sets
 * isConnect, stores the last-connect flag and posts EventBus events. print, testPrinting and
 * getPrinterInstance act only while isConnect is true. The static context is set only by
 * getInstance, so the other methods rely on it having run.
 */
package com.sj33333.patrol.bluetoothprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.printer.sdk.Barcode;
import com.printer.sdk.PrinterInstance;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.TimeUtil;
import com.sj33333.patrol.util.XTUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothUtils {

    /**
     * Preference keys in the SJExApi store; BluetoothConnectActivityReceiver reads
     * EXTRA_DEVICE_ADDRESS to pick which pairing request to answer.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";
    public static String EXTRA_RE_PAIR = "re_pair";
    public static String EXTRA_LAST_TIME_CONNECT = "last_time_connect";
    private static String TAG = "BluetoothUtils";
    private static BluetoothUtils bluetoothUtils;
    private static Context context;
    /**
     * Cached default adapter, set only by isOpenBlueToolth and cleared by closeBuletoolth.
     */
    private static BluetoothAdapter mBtAdapter;
    /**
     * Target printer, shared by connectThread, which opens it, and boundDeviceReceiver, which
     * filters bond broadcasts by it.
     */
    private static BluetoothDevice mDevice;
    private static String devicesAddress;
    private static String devicesName;
    /**
     * Created by connectThread and set to null by closeBuletoolth; callers get it through
     * getPrinterInstance, which hides it while not connected.
     */
    private PrinterInstance printerInstance;
    /**
     * Set true only by mHandler on code 101; cleared on codes 102 and 103, by refreshBuleAdapter
     * and by closeBuletoolth.
     */
    private boolean isConnect = false;
    String strPsw = "1234";

    /**
     * @return 蓝牙打印实例
     */
    public static BluetoothUtils getInstance() {
        // Lazily creates the single instance and captures the application context used for every
        // preference read and toast in this class.
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothUtils();
            context = Session.getAppContext();
        }
        return bluetoothUtils;
    }

    /**
     * Caches the default adapter on first use; returns false when the device has no Bluetooth
     * adapter (getDefaultAdapter gives null) or Bluetooth is switched off.
     */
    public boolean isOpenBlueToolth(){
        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBtAdapter != null && mBtAdapter.isEnabled();
    }

    public void refreshBuleAdapter() {
        // Clearing the flag first makes connectBluetoothPrinting take its full path even while a
        // link is up.
        isConnect = false;
        connectBluetoothPrinting();
    }

    /**
     * 连接打印机
     */
    public boolean connectBluetoothPrinting() {

        // A true result only means a connect attempt started (or one already exists); the real
        // outcome reaches mHandler later. It returns false when either saved value is empty, e.g.
        // no printer has been chosen yet.
        if (!isConnect) {
            // Discovery starts only if isOpenBlueToolth already cached the adapter; connectThread
            // cancels it before connecting.
            if (mBtAdapter != null && mBtAdapter.isEnabled()) {
                mBtAdapter.startDiscovery();
            }

            devicesAddress = SJExApi.getSP(context, EXTRA_DEVICE_ADDRESS, "");
            devicesName = SJExApi.getSP(context, EXTRA_DEVICE_NAME, "");

            Log.i(TAG, "connectBluetoothPrinting(devicesAddress): " + devicesAddress);
            Log.i(TAG, "connectBluetoothPrinting(devicesName): " + devicesName);

            if (devicesAddress.equals("") || devicesName.equals("")) {
                return false;
            } else {
                connect2BlueToothdevice();
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean checkBluetoothPrintingUsable() {
        // When not connected this falls back to the stored flag, which mHandler sets true on code
        // 101 and false on 102. A link that ended with 103 therefore still reports usable.
        if (!isConnect) {
            return SJExApi.getSP(context, EXTRA_LAST_TIME_CONNECT, false);
        } else
            return true;
    }

    private void connect2BlueToothdevice() {
        // getRemoteDevice throws IllegalArgumentException for a malformed address. The stored name
        // is then replaced by the device's own name, which mHandler saves after a successful
        // connect.
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devicesAddress);
        devicesName = mDevice.getName();

        // Only BOND_NONE triggers pairing; both BOND_BONDING and BOND_BONDED go straight to
        // connecting.
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.i(TAG, "connect2BlueToothdevice(未绑定): " + devicesName);

            PairOrConnect(true);

        } else {
            Log.i(TAG, "connect2BlueToothdevice(已绑定): " + devicesName);
            PairOrConnect(false);
        }
    }


    /**
     * true starts bonding and leaves connecting to boundDeviceReceiver; false connects at once on
     * a new thread.
     */
    private void PairOrConnect(boolean isPairing) {
        if (isPairing) {
            IntentFilter createBondFilter = new IntentFilter();
            createBondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Registered before bonding starts, so no bond state change is missed; the receiver
            // unregisters itself on a final state, or here when bonding does not start.
            context.registerReceiver(boundDeviceReceiver, createBondFilter);
            boolean bonding = false;
            try {
                // createBond is reached by reflection. Any reflection failure leaves bonding
                // false, which unregisters the receiver and shows the failure toast below.
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                bonding = (Boolean) createBondMethod.invoke(mDevice);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (!bonding) {
                context.unregisterReceiver(boundDeviceReceiver);
                Toast.makeText(context, "配对失败", Toast.LENGTH_LONG).show();
            }
        } else {
            new connectThread().start();
        }
    }

    /**
     * Broadcast Receiver for binding device
     */
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts for other devices are ignored; BluetoothDevice.equals compares
                // addresses. BOND_BONDING falls to default and keeps the receiver registered until
                // a final state arrives.
                if (mDevice.equals(device)) {
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            context.unregisterReceiver(boundDeviceReceiver);

                            Toast.makeText(context, "配对失败", Toast.LENGTH_LONG).show();
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            context.unregisterReceiver(boundDeviceReceiver);
                            new connectThread().start();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };


    /**
     * Each start assigns a new PrinterInstance for the current mDevice to printerInstance,
     * reporting through mHandler.
     */
    private class connectThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread; the handler reports success or failure codes back. The
            // discovery started by connectBluetoothPrinting would slow the link, so it ends here.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            printerInstance = PrinterInstance.getPrinterInstance(mDevice, mHandler);
            printerInstance.openConnection();
        }
    }

    public void openPrinter() {
        // Needs printerInstance from an earlier connectThread run; after closeBuletoolth it is
        // null.
        printerInstance.openConnection();
    }

    public static void setmDevice(BluetoothDevice mDevice) {
        // Replaces the target used by the next connectThread and by boundDeviceReceiver's device
        // filter.
        BluetoothUtils.mDevice = mDevice;
    }


    /**
     * Built with the no-argument Handler constructor while the instance is created, so it runs on
     * the looper of the thread that first called getInstance.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //此处当程序正常连接打印时
                case 101:
                    Log.i(TAG, "handleMessage: 连接成功");
                    // Persists the name and success flag, then posts two PostData events with keys
                    // "bluetooth" and "unloading" and empty values; subscribers tell them apart by
                    // key.
                    SJExApi.putSP(context, EXTRA_DEVICE_NAME, devicesName);
                    SJExApi.putSP(context, EXTRA_LAST_TIME_CONNECT, true);
                    EventBus.getDefault().post(new PostData().add("bluetooth", ""));
                    EventBus.getDefault().post(new PostData().add("unloading", ""));
                    isConnect = true;
                    break;
                // 连接丢失
                case 103:
                    Log.e(TAG, "handleMessage: 连接关闭");
                    isConnect = false;
                    break;
                case 102:
                    Log.e(TAG, "handleMessage: 连接失败");
                    // Unlike code 103, this also clears the stored flag, so
                    // checkBluetoothPrintingUsable reports false afterwards.
                    SJExApi.putSP(context, EXTRA_LAST_TIME_CONNECT, false);
                    isConnect = false;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     *  关闭打印相关资源
     */
    public void closeBuletoolth() {
        // The cached adapter is dropped only when a discovery was running; otherwise it stays for
        // later calls.
        if (mBtAdapter != null) {
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
                mBtAdapter = null;
            }
        }

        // Closing and nulling the instance means openPrinter needs a new connectThread run before
        // it is called again.
        if (printerInstance != null) {
            printerInstance.closeConnection();
            printerInstance = null;
        }
        isConnect = false;
    }

    /**
     * 测试打印
     */
    public void testPrinting() {
        // Does nothing unless connected; printing runs on its own thread so the Bluetooth writes
        // don't block the caller.
        if (printerInstance != null && isConnect) {
            new Thread() {
                @Override
                public void run() {
                    Log.i(TAG, "run: testPrinting");
                    XTUtils.printNote(context.getResources(), printerInstance);
                    printerInstance.cutPaper(65, 50);
                }
            }.start();

        }
    }


    public PrinterInstance getPrinterInstance() {

        // Returns null while not connected even if an instance exists; print depends on this to
        // abort through its inner catch.
        if (isConnect) {
            return printerInstance;
        }

        return null;
    }

    public BluetoothAdapter getmBtAdapter() {

        // Null until isOpenBlueToolth has run, or after closeBuletoolth dropped the adapter.
        if (mBtAdapter != null) {
            return mBtAdapter;
        }

        return null;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        // Overrides the flag that getPrinterInstance, testPrinting and connectBluetoothPrinting
        // trust, without touching the real link.
        isConnect = connect;
    }

    public static String getDevicesName(Context context) {
        // Static, so it reads the saved name from the caller's context without needing
        // getInstance.
        return SJExApi.getSP(context, EXTRA_DEVICE_NAME, "");
    }

    public void print(String dataSrc) {
        // Expects {"data":[{"type":"text","content":"A","align":2,"isBold":true},…]}. Null or
        // blank input shows the missing-data toast, and bad top-level JSON or a missing "data"
        // array shows the bad-data toast. Any error inside an item, including its JSON, shows the
        // print-failure toast and stops the remaining items, while items already sent stay
        // printed.
        if (dataSrc != null && dataSrc.trim().length() != 0) {
            try {
                JSONObject json = new JSONObject(dataSrc);

                JSONArray dataArray = json.getJSONArray("data");


                try {

                    // set after a barcode item, so the next text item skips its leading blank line
                    boolean isQR = false;
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        // getString throws instead of returning null when "type" is missing, so
                        // such an item ends the job. Lowercasing lets "TEXT" match "text".
                        String type = item.getString("type") == null ? "" : item.getString("type").toLowerCase();
                        String content = "";
                        // Divider uses the same setPrinter(13, 1) as align 2. Other unknown types
                        // still need "content" but print nothing and leave isQR unchanged.
                        if (type.equals("divider")) {
                            // Every getPrinterInstance() call throws when not connected; the inner
                            // catch then ends the whole job with a toast.
                            getPrinterInstance().setPrinter(13, 1);
                            getPrinterInstance().setFont(0, 0, 0, 0, 0);
                            getPrinterInstance().printText("-------------------------------\n");
                            isQR = false;
                        } else {
                            content = item.getString("content");
                            if (type.equals("text")) {
                                // The first item also gets the blank line, since isQR starts
                                // false.
                                if (!isQR) {
                                    getPrinterInstance().printText("\n");
                                }
                                // Default 1. Values 1, 2 and 3 map to setPrinter's second argument
                                // 0, 1 and 2, and any other value acts like 1; for example align 3
                                // gives setPrinter(13, 2).
                                int align = 1;
                                if (item.has("align")) {
                                    align = item.getInt("align");
                                }
                                switch (align) {
                                    case 1:
                                        getPrinterInstance().setPrinter(13, 0);
                                        break;
                                    case 2:
                                        getPrinterInstance().setPrinter(13, 1);
                                        break;
                                    case 3:
                                        getPrinterInstance().setPrinter(13, 2);
                                        break;
                                    default:
                                        getPrinterInstance().setPrinter(13, 0);
                                        break;
                                }
                                boolean isBold = false;
                                if (item.has("isBold")) {
                                    isBold = item.getBoolean("isBold");
                                }
                                boolean isUnderLine = false;
                                if (item.has("isUnderLine")) {
                                    isUnderLine = item.getBoolean("isUnderLine");
                                }
                                // Default 3. Sizes up to 3 give setFont(0, 0, 0, …); 6, 7 and 8
                                // give (1, 1, 1, …); 4, 5 or above 8 give (0, 1, 1, …). So
                                // fontSize 5 with isBold true gives setFont(0, 1, 1, 1, 0).
                                int fontWidth = 3;
                                if (item.has("fontSize")) {
                                    fontWidth = item.getInt("fontSize");
                                }
                                if (fontWidth > 3) {
                                    if (fontWidth == 6) {
                                        getPrinterInstance().setFont(1, 1, 1, isBold ? 1 : 0, isUnderLine ? 1 : 0);
                                    } else if (fontWidth == 7) {
                                        getPrinterInstance().setFont(1, 1, 1, isBold ? 1 : 0, isUnderLine ? 1 : 0);
                                    } else if (fontWidth == 8) {
                                        getPrinterInstance().setFont(1, 1, 1, isBold ? 1 : 0, isUnderLine ? 1 : 0);
                                    } else {
                                        getPrinterInstance().setFont(0, 1, 1, isBold ? 1 : 0, isUnderLine ? 1 : 0);
                                    }
                                } else {
                                    getPrinterInstance().setFont(0, 0, 0, isBold ? 1 : 0, isUnderLine ? 1 : 0);
                                }
                                // Any content starting with the 打印时间 prefix is replaced by that
                                // label plus the current time in TimeUtil.dataFormatAL, and the
                                // rest of the content is dropped.
                                if (content.startsWith("打印时间")) {
                                    getPrinterInstance().printText("打印时间：" + TimeUtil.dateToString(System.currentTimeMillis(),
                                            TimeUtil.dataFormatAL) + "\n");
                                } else {
                                    getPrinterInstance().printText(content + "\n");
                                }
                                isQR = false;
                            } else if (type.equals("qr_code") || type.equals("code_128")) {
                                // Barcodes default to align 2, and unknown values also map like 2.
                                int align = 2;
                                if (item.has("align")) {
                                    align = item.getInt("align");
                                }
                                switch (align) {
                                    case 1:
                                        getPrinterInstance().setPrinter(13, 0);
                                        break;
                                    case 2:
                                        getPrinterInstance().setPrinter(13, 1);
                                        break;
                                    case 3:
                                        getPrinterInstance().setPrinter(13, 2);
                                        break;
                                    default:
                                        getPrinterInstance().setPrinter(13, 1);
                                        break;
                                }
                                if (type.equals("qr_code")) {
                                    Barcode barcode = new Barcode((byte) 102, 4, 100, 5, content);
                                    getPrinterInstance().printBarCode(barcode);
                                } else if (type.equals("code_128")) {
                                }
                                // Set for both barcode types, so a following text item gets no
                                // leading blank line.
                                isQR = true;
                            }
                        }
                    }
                    // Runs once after the last item; with an empty data array it is the only
                    // printer call, and it fails into the catch when not connected.
                    getPrinterInstance().setPrinter(1, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    SJExApi.toast(context, "打印失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, "print err:" + e.getMessage());
                Toast.makeText(context, "打印数据有误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "缺少打印数据", Toast.LENGTH_SHORT).show();
        }
    }

}
