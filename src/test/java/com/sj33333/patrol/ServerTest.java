package com.sj33333.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import server.PatrolServer;

/**
 * Runs each test against a fresh replacement server on the port the app's setting names, and
 * signs a seeded account in the way StartActivity keeps a login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected PatrolServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = PatrolServer.start(8089);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Logs the account in through the app's own client and stores token and user as a login does.
     */
    protected UserBean signIn(String account) throws Exception {
        String body = Session.sjRetrofit.login(new PostData().add("account", account).add("password", "123456").getMap(),
                SJExApi.getHeaderMapNoToken(context)).execute().body();
        UserBean user = SJExApi.getGson().fromJson(body, UserBean.class);
        SJExApi.putSP(context, "X-Token", user.getToken());
        SJExApi.setUserBean(user);
        return user;
    }

    /**
     * Grants the location permission and gives the device a GPS fix at the given place.
     */
    protected void locate(double latitude, double longitude) {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The rows a list's adapter holds, 0 before it has one.
     */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * What read finds in every row of a list, the rows bound in turn into one holder as on a
     * scroll.
     */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> column(RecyclerView list, Function<View, T> read) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        List<T> values = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            list.getAdapter().bindViewHolder(holder, i);
            values.add(read.apply(holder.itemView));
        }
        return values;
    }

    /**
     * A row's photo strip as shown: how many of its three thumbnails show, and how many photos a
     * tap on the first opens.
     */
    protected static String thumbnails(Activity activity, View row, int strip, int... images) {
        int shown = 0;
        for (int id : images) {
            shown += row.findViewById(strip).getVisibility() == View.VISIBLE
                    && row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        row.findViewById(images[0]).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        return shown + " " + (preview == null ? 0 : preview.getStringArrayListExtra("showlist").size());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps a number to dial with a phone app present and the call permission granted, confirms,
     * and gives the call started.
     */
    protected static Intent dial(Activity activity, View number) throws Exception {
        ComponentName phone = new ComponentName("com.android.phone", "com.android.phone.Call");
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addCategory(Intent.CATEGORY_DEFAULT);
        calls.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(phone);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(phone, calls);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Utils.init(activity.getApplication()); // utilcode keeps the application of an earlier test
        number.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定拨打此号码?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * A Bluetooth device of the default adapter, with the given name and bond state.
     */
    protected static BluetoothDevice device(String mac, String name, int bond) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    /**
     * Taps a date field, sets the date picker it opens to the given day and confirms.
     */
    protected static void pickDate(View field, Calendar day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while replies arrive from the server.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
