/*
 * Covers the personal center screen: the signed-in user's details, the rows that open other
 * screens, Bluetooth printer pairing and logout. Each screen gets the user through the
 * "userBeanParcelable" extra. The pair helper stands in for the device list screen the Bluetooth
 * row starts. It builds that screen from the started intent, broadcasts the found devices, picks
 * the last row and feeds the list's result back. The logout test also asks the server with the old
 * token to check that the session ended there too.
 */
package com.sj33333.patrol.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.AboutActivity;
import com.sj33333.patrol.acitvities.AddressBookActivity;
import com.sj33333.patrol.acitvities.BluetoothDeviceList;
import com.sj33333.patrol.acitvities.MainActivity;
import com.sj33333.patrol.acitvities.ParkingMyRecordActivity;
import com.sj33333.patrol.acitvities.PersonalCenterActivity;
import com.sj33333.patrol.acitvities.SignInActivity;
import com.sj33333.patrol.acitvities.StartActivity;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.bluetoothprint.BluetoothUtils;
import com.sj33333.patrol.bluetoothprint.QsprinterUtils;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

public class PersonalCenterActivityTest extends ServerTest {

    private PersonalCenterActivity personal(UserBean user) {
        Intent intent = new Intent(context, PersonalCenterActivity.class).putExtra("userBeanParcelable", user);
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    /**
     * Taps a row and gives the class name of the screen it started; the intent is taken off the
     * queue, so consecutive calls each see their own row's start.
     */
    private static String open(PersonalCenterActivity personal, int row) {
        personal.findViewById(row).performClick();
        return shadowOf(personal).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Opens the device list the Bluetooth row started, where discovery finds the given devices, picks
     * the last one listed and hands the choice back.
     */
    private void pair(PersonalCenterActivity personal, BluetoothDevice... found) {
        Intent list = shadowOf(personal).getNextStartedActivity();
        assertEquals(BluetoothDeviceList.class.getName(), list.getComponent().getClassName());
        BluetoothDeviceList devices = Robolectric.buildActivity(BluetoothDeviceList.class, list).setup().get();
        for (BluetoothDevice device : found) {
            // Each device reaches the list as an ACTION_FOUND broadcast carrying it under
            // EXTRA_DEVICE.
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        // The main looper is idled so the broadcasts are delivered and the list updated before its
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = devices.findViewById(R.id.lv_bluetooth_devices);
        // The list has one row more than the found devices, the extra one being the bonded printer
        // set by the test. With nothing found there is one row, which is Printer-01. With one
        // found there are two, and the last is the found device.
        assertEquals(1 + found.length, rows.getCount());
        shadowOf(rows).performItemClick(rows.getCount() - 1);
        assertTrue(devices.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // The list's result is handed back with the same intent that started it, as the system
        // would return it to the personal screen.
        shadowOf(personal).receiveResult(list, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
    }

    @Test
    public void showsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // signIn gives the user bean that the screen is then opened with.
        UserBean user = signIn("admin");
        PersonalCenterActivity personal = personal(user);
        assertEquals("admin", text(personal, R.id.text_activity_personal_center_account));
        assertEquals("王队长", text(personal, R.id.text_activity_personal_center_name));
        assertEquals(user.getPhone(), text(personal, R.id.text_activity_personal_center_phone));
        assertEquals(SignInActivity.class.getName(), open(personal, R.id.rl_activity_personal_check));
        assertEquals(ParkingMyRecordActivity.class.getName(), open(personal, R.id.rl_activity_personal_my_record));
        assertEquals(AddressBookActivity.class.getName(), open(personal, R.id.rl_activity_personal_center_address));
        assertEquals(AboutActivity.class.getName(), open(personal, R.id.rl_activity_personal_center_about));
        // A fresh screen for the patrol user hides the Bluetooth row entirely.
        assertEquals(View.GONE, personal(signIn("patrol")).findViewById(R.id.rl_activity_personal_Bluetooth).getVisibility());
    }

    @Test
    public void pairsAndConnectsAPrinterThroughTheDeviceList() throws Exception {
        // the printer helpers are singletons made once per process: this test's process starts here
        ReflectionHelpers.setStaticField(BluetoothUtils.class, "bluetoothUtils", null);
        ReflectionHelpers.setStaticField(QsprinterUtils.class, "qsprinterUtils", null);
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With the adapter off, the Bluetooth row shows the turn-on prompt instead of starting the
        // device list; the prompt is dismissed so the next latest dialog is a new one.
        bluetooth.setState(BluetoothAdapter.STATE_OFF);
        PersonalCenterActivity personal = personal(signIn("guard"));
        assertEquals("点击配对蓝牙打印机", text(personal, R.id.tv_bluetooth));
        personal.findViewById(R.id.rl_activity_personal_Bluetooth).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals("请打开蓝牙开关！！！", ((TextView) off.findViewById(R.id.tv_message_dialog)).getText().toString());
        off.dismiss();

        bluetooth.setState(BluetoothAdapter.STATE_ON);
        // The printer is bonded before the tap, so the device list can show it with no discovery,
        // and pair is called with no found devices.
        bluetooth.setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "Printer-01", BluetoothDevice.BOND_BONDED)));
        personal.findViewById(R.id.rl_activity_personal_Bluetooth).performClick();
        pair(personal);
        // The chosen address is kept in the shared preferences under the list's address key.
        assertEquals("00:11:22:33:44:55", SJExApi.getSP(context, BluetoothDeviceList.EXTRA_DEVICE_ADDRESS));
        // The label shows the device name only after the connection is made, so it is waited for.
        waitFor(() -> text(personal, R.id.tv_bluetooth).equals("Printer-01"));

        // connected: re-pairing asks first, and a Qs printer that discovery finds connects through its own SDK
        personal.findViewById(R.id.rl_activity_personal_Bluetooth).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否重新配对蓝牙打印设备?", ((TextView) ask.findViewById(R.id.tv_message_dialog)).getText().toString());
        // Confirming the re-pair starts the device list again, and the next pair call takes that
        // start.
        ask.findViewById(R.id.tv_confirm_dialog).performClick();
        pair(personal, device("66:77:88:99:AA:BB", "Qsprinter-02", BluetoothDevice.BOND_BONDED));
        assertEquals("Qsprinter-02", SJExApi.getSP(context, BluetoothDeviceList.EXTRA_DEVICE_NAME));
        waitFor(() -> text(personal, R.id.tv_bluetooth).equals("Qsprinter-02"));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndClosesHome() throws Exception {
        UserBean user = signIn("admin");
        // The home screen is built with the same user so the test can check that logout finishes
        // it as well.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("userBeanParcelable", user)).setup().get();
        PersonalCenterActivity personal = personal(user);
        personal.findViewById(R.id.text_activity_personal_center_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The personal screen finishes only after the logout has run, so the token and home checks
        // wait for it.
        waitFor(personal::isFinishing);
        assertTrue(main.isFinishing());
        // Logout removes the stored token from the shared preferences.
        assertNull(SJExApi.getSP(context, "X-Token"));
        assertEquals(StartActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        // The headers without a token get the old token added back. A synchronous token login with
        // them then gets 401, which shows the server no longer accepts the session.
        Map<String, String> old = SJExApi.getHeaderMapNoToken(context);
        old.put("X-Token", user.getToken());
        assertEquals(401, Session.sjRetrofit.tokenLogin(old).execute().code());
    }
}
