/*
 * Connects to a Bluetooth printer chosen from a device list and prints a test note on it. The
 * second button opens BluetoothDeviceList for a result; the returned address is resolved to a
 * device, paired first if it has no bond, and then connected on a connectThread. The third button
 * prints through the shared printerInstance on a background thread. Connection status comes back
 * through mHandler as toasts. onDestroy removes the pairing receiver and closes any open
 * connection.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.printer.sdk.PrinterInstance;
import com.sj33333.patrol.R;
import com.sj33333.patrol.databinding.ActivityTestPrintBinding;
import com.sj33333.patrol.util.XTUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TestPrintActivity extends BaseActivity {

    private final static String TAG = "AAAAA";
    /**
     * Request code that onActivityResult matches to tell a device-list result apart from other
     * results.
     */
    public final static int CONNECT_DEVICE = 1;
    private Context mContext;
    /**
     * These three fields are static, so the chosen device and its name outlive this activity
     * instance; devicesName is also public for reading elsewhere.
     */
    private static String devicesAddress;
    public static String devicesName = "未知设备";
    private static BluetoothDevice mDevice;
    /**
     * Replaced by each connectThread and read by the print button; null until a first connection
     * attempt is made.
     */
    private PrinterInstance printerInstance;
    private ProgressDialog dialog;
    private ActivityTestPrintBinding binding;
    private BluetoothAdapter mBtAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_test_print);
        mContext = this;
        initOnClick();


    }


    private void initOnClick() {


        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fetches the default adapter into mBtAdapter; nothing else in this class
                // reads that field.
                mBtAdapter = BluetoothAdapter.getDefaultAdapter();
            }
        });


        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BluetoothDeviceList.class);
                startActivityForResult(intent, CONNECT_DEVICE);
            }
        });

        binding.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有选择打印机时不打印
                if (printerInstance == null) {
                    return;
                }
                // Printing runs off the main thread; the paper cut is issued only after printNote
                // returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        XTUtils.printNote(getResources(), printerInstance);
                        printerInstance.cutPaper(0x41, 50);
                    }
                }).start();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed device pick returns here, so any existing connection is left
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case CONNECT_DEVICE:
                // On RESULT_OK the extras are expected to hold the address and name put there by
                // BluetoothDeviceList.
                devicesAddress = data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS);
                devicesName = data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_NAME);
                connect2BlueToothdevice();
                break;
            default:
                break;
        }
    }

    //根据获取到蓝牙设备的MAC地址选择绑定或者连接
    private void connect2BlueToothdevice() {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(devicesAddress);
        // The name from the system's device record replaces the name passed back in the result.
        devicesName = mDevice.getName();

        // Any state other than BOND_NONE (bonded or still bonding) connects at once without
        // registering for bond changes.
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            PairOrConnect(true);//配对，并且连接
        } else {
            PairOrConnect(false);//连接
        }
    }

    //配对或者连接的方法
    private void PairOrConnect(boolean pair) {
        if (pair) {
            //注册绑定广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Must be registered before createBond is invoked, so that the bond-state broadcasts
            // it triggers are not missed.
            registerReceiver(boundDeviceReceiver, filter);

            //配对
            Method createBondMethod;
            try {
                // createBond is looked up and invoked by reflection. Any exception is only logged,
                // so no broadcast follows and no connection is tried; the receiver then stays
                // registered until onDestroy.
                createBondMethod = BluetoothDevice.class.getMethod("createBond");
                createBondMethod.invoke(mDevice);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            //连接
            new connectThread().start();
        }
    }

    //绑定广播接收器
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                //获取从广播中获取BluetoothDevice
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Ignores bond changes for any device other than the one being paired.
                if (!mDevice.equals(device)) {
                    return;
                }
                switch (device.getBondState()) {
                    //正在配对
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    //配对结束
                    case BluetoothDevice.BOND_BONDED:
                        // Unregistering before the connect thread starts means a later state
                        // change cannot start a second connection.
                        unregisterReceiver(boundDeviceReceiver);
                        new connectThread().start();
                        break;
                    //取消配对
                    case BluetoothDevice.BOND_NONE:
                        unregisterReceiver(boundDeviceReceiver);
                        Toast.makeText(mContext, "配对失败", Toast.LENGTH_LONG).show();
                    default:
                        break;
                }
            }
        }

    };

    /**
     * 进行连接的线程
     */
    private class connectThread extends Thread {
        @Override
        public void run() {
            //先关闭上一次的连接
            if (printerInstance != null) {
                printerInstance.closeConnection();
            }
            // mHandler is handed to the SDK, which reports connection status through it using the
            // message codes handled below.
            printerInstance = PrinterInstance.getPrinterInstance(mDevice, mHandler);
            printerInstance.openConnection();
        }
    }


    //连接状态
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:// 连接成功
                    Toast.makeText(mContext, "连接成功",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 102:// 连接失败
                    Toast.makeText(mContext, "连接失败",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 103:// 连接关闭
                    Toast.makeText(mContext, "连接关闭", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //配对未结束时注销绑定广播
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens if pairing already finished or was never started.
            unregisterReceiver(boundDeviceReceiver);
        } catch (IllegalArgumentException e) {
            //未注册或已注销
        }
        //关闭打印机连接
        if (printerInstance != null) {
            printerInstance.closeConnection();
        }
    }
}
