/*
 * add keeps devices and rows in step, so a row's position is also the index of its device, and the
 * click listener relies on that. Discovery and the found receiver start only when the device has a
 * Bluetooth adapter. onDestroy undoes both under the same check. A tap cancels discovery before
 * the result goes back.
 */
package com.sj33333.patrol.acitvities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sj33333.patrol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices, then those a discovery finds. A tap returns the device's
 * address and name with RESULT_OK to the screen that opened it, which connects its printer.
 */
public class BluetoothDeviceList extends BaseActivity {
    /**
     * Keys of the result extras the caller reads.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";

    private BluetoothAdapter mBtAdapter;
    private List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> rows;

    /**
     * Adds each device the discovery finds, once.
     */
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Skips paired devices already listed and repeated ACTION_FOUND broadcasts for one
            // device; contains relies on BluetoothDevice equality.
            if (device != null && !devices.contains(device)) {
                add(device);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_list);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_bluetooth_device_list);
        toolbar.setTitle("选择蓝牙设备");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ListView listView = findViewById(R.id.lv_bluetooth_devices);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(rows);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = devices.get(position);
                // Discovery keeps the radio busy and slows connecting, so it is stopped before the
                // caller gets the device.
                mBtAdapter.cancelDiscovery();
                Intent data = new Intent();
                data.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
                data.putExtra(EXTRA_DEVICE_NAME, device.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the list stays empty and no receiver is registered; that is why
        // onDestroy unregisters under the same check.
        if (mBtAdapter != null) {
            for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
                add(device);
            }
            // Registered before startDiscovery, so no found broadcast comes before the receiver
            // listens.
            registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mBtAdapter.startDiscovery();
        }
    }

    private void add(BluetoothDevice device) {
        devices.add(device);
        // A device without a name shows an empty first line, then its address on the second.
        rows.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // This cancel covers leaving by Back or the up arrow, where no tap stopped discovery.
            mBtAdapter.cancelDiscovery();
            unregisterReceiver(foundReceiver);
        }
    }
}
