/*
 * Covers the illegal-stop slip screen and the test print screen end to end. Each test runs against
 * ServerTest's server, builds the slip intent from a history query made while signed in as admin,
 * and drives Bluetooth through Robolectric's shadows. Printer output is checked as the command
 * strings PrinterInstance.received records for each address, and PrinterInstance.status sets what
 * the printer reports. The printer helpers and EventBus keep static instances, so the @Before step
 * nulls them and every test connects afresh.
 */
package com.sj33333.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.printer.sdk.PrinterInstance;
import com.qs.helper.printer.PrintService;
import com.sj33333.patrol.acitvities.BluetoothDeviceList;
import com.sj33333.patrol.acitvities.IllegalStopPrintActivity;
import com.sj33333.patrol.acitvities.TestPrintActivity;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.bluetoothprint.BluetoothUtils;
import com.sj33333.patrol.bluetoothprint.QsprinterUtils;
import com.sj33333.patrol.interfaces.SJExApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.PatrolServer;

/**
 * Slip printing from a history row, the test print screen and PIN pairing, against Robolectric's
 * Bluetooth and the printer stand-ins.
 */
public class PrintTest extends ServerTest {
    /**
     * The printer address most tests bond and pick; PrinterInstance.received is keyed by it.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * The default adapter, switched on in bluetooth() and turned off by the tests that need
     * Bluetooth off.
     */
    private BluetoothAdapter adapter;

    @Before
    public void bluetooth() {
        // the printer helpers are process-wide singletons: each test is a new process
        ReflectionHelpers.setStaticField(BluetoothUtils.class, "bluetoothUtils", null);
        // The cached adapter is nulled along with the instance, so no adapter from an earlier test
        // stays in the static field.
        ReflectionHelpers.setStaticField(BluetoothUtils.class, "mBtAdapter", null);
        ReflectionHelpers.setStaticField(QsprinterUtils.class, "qsprinterUtils", null);
        // isConnect starts false, so the connect waits below see a new connection and not one left
        // over.
        ReflectionHelpers.setStaticField(QsprinterUtils.class, "isConnect", false);
        // With defaultInstance null, EventBus.getDefault builds a new bus, dropping subscribers
        // registered by earlier screens.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Clears the command log for MAC and resets the reported status to 0; the no-paper test
        // changes it to -2.
        PrinterInstance.received(MAC).clear();
        PrinterInstance.status = 0;
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** The picker's answer (BluetoothDeviceList). */
    private static Intent picked(String mac, String name) {
        // The extras use BluetoothDeviceList's keys and are fed to receiveResult as the picker's
        // RESULT_OK data.
        return new Intent().putExtra(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS, mac)
                .putExtra(BluetoothDeviceList.EXTRA_DEVICE_NAME, name);
    }

    /** The slip screen as a history row's 打印 opens it: record of 粤A88888 and the list's query. */
    private Intent slipIntent() throws Exception {
        signIn("admin");
        // Narrows the history list to plate 粤A88888 with zeroed time bounds; the same map goes
        // into the params extra as JSON.
        Map<String, String> query = new PostData().add("page", "1").add("length", "10").add("time_type", "1")
                .add("start_time", "0").add("end_time", "0").add("car_number", "粤A88888")
                .add("new_is_lock", "0").add("is_deal", "1").getMap();
        // A synchronous call through the app's Retrofit client with the signed-in token headers;
        // the body comes back as JSON text.
        String body = Session.sjRetrofit.historyRecord(SJExApi.getHeaderMapV3(context), query).execute().body();
        // Takes the first row, so the seeded data must hold a record for 粤A88888, or get(0)
        // throws.
        HistoryRecordBean.ListBean bean = SJExApi.getGson().fromJson(body, HistoryRecordBean.class).getList().get(0);
        // The row is passed as the bean extra and the query as the params extra, which together
        // open the slip screen.
        return new Intent(context, IllegalStopPrintActivity.class).putExtra("bean", bean)
                .putExtra("params", new JSONObject(query).toString());
    }

    private IllegalStopPrintActivity openSlip() throws Exception {
        Intent intent = slipIntent();
        IllegalStopPrintActivity activity = Robolectric.buildActivity(IllegalStopPrintActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The slip text fills in only after the detail reply arrives, so the looper runs until
        // tv_name is non-empty.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /** Taps 打印 and confirms 确定打印吗？. */
    private static void print(Activity activity) {
        activity.findViewById(R.id.tv_print).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定打印吗？", ((TextView) confirm.findViewById(R.id.tv_message_dialog)).getText().toString());
        confirm.findViewById(R.id.tv_confirm_dialog).performClick();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs whatever falls due, covering the
        // delays the print flow posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the QR shown says: black modules on transparent, read off a white page. */
    private static String qr(ImageView view) throws Exception {
        // Treats the bitmap as square: only w rows of w pixels are read, so the height is taken to
        // equal the width.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int[] pixels = new int[w * w];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, w);
        // Adds a 20-pixel white margin on each side as a quiet zone; for w = 200 the page is 240
        // by 240.
        int[] page = new int[(w + 40) * (w + 40)];
        for (int i = 0; i < page.length; i++) {
            // Maps a page index back to bitmap coordinates; with w = 200, index 241 is page column
            // 1, row 1, so x = y = -19, inside the margin and therefore white.
            int x = i % (w + 40) - 20;
            int y = i / (w + 40) - 20;
            // A pixel counts as dark when its alpha byte is nonzero, because modules are drawn on
            // a transparent background; the unsigned shift gives the top byte as 0 to 255.
            boolean dark = x >= 0 && y >= 0 && x < w && y < w && pixels[y * w + x] >>> 24 != 0;
            page[i] = dark ? 0xFF000000 : 0xFFFFFFFF;
        }
        // ZXing's reader throws when it finds no code, so a missing or unreadable QR fails the
        // test instead of returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 40, w + 40, page)))).getText();
    }

    private static void text(List<String> job, boolean newLine, int align, String font, String content) {
        if (newLine) {
            // A bare newline command, sent before each line that starts on a fresh row.
            job.add("printText \n");
        }
        // Each text line is three commands: alignment through setPrinter 13, the five-value font,
        // then the text and its newline.
        Collections.addAll(job, "setPrinter 13 " + align, "setFont " + font, "printText " + content + "\n");
    }

    @Test
    public void slipPrintsOnThePrinterPickedFromIt() throws Exception {
        // A bonded printer named BT-58 at MAC, the same one the picker's answer names below.
        device(MAC, "BT-58", BluetoothDevice.BOND_BONDED);
        IllegalStopPrintActivity activity = openSlip();
        String slip = ((TextView) activity.findViewById(R.id.tv_name)).getText().toString();
        // The slip joins its fields with blank lines; the time field changes from run to run, so
        // only the start and the end are fixed.
        assertTrue(slip, slip.startsWith("编号：4\n\n车牌：粤A88888\n\n违停时间："));
        assertTrue(slip, slip.endsWith("地点：C区地面\n\n当前积分：100\n\n巡查员：王队长"));
        String url = "http://127.0.0.1:8089/api/illegal/detail?id=4";
        // The QR carries the record's detail link on the local server at port 8089, with id 4, the
        // same 4 the slip shows as its number.
        assertEquals(url, qr(activity.findViewById(R.id.iv_qr)));

        // no printer yet: the picker opens, the pick is kept and connected, then the slip prints
        print(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 998 is the request code the slip screen uses for the printer picker.
        assertEquals(998, started.requestCode);
        Intent pick = started.intent;
        assertEquals(BluetoothDeviceList.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(MAC, "BT-58"));
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在连接蓝牙打印机中...", shadowOf(connecting).getMessage().toString());
        // The pick is saved under device_address and device_name, the keys the Bluetooth-off test
        // sets ahead of time to skip the picker.
        assertEquals(MAC, SJExApi.getSP(context, "device_address", ""));
        assertEquals("BT-58", SJExApi.getSP(context, "device_name", ""));
        // The connection is made off the main thread, so waitFor polls with real sleeps until
        // BluetoothUtils reports it.
        waitFor(() -> BluetoothUtils.getInstance().isConnect());
        assertTrue(!connecting.isShowing());
        // One second of looper time lets the posted print job run.
        idle(1000);
        List<String> received = PrinterInstance.received(MAC);
        // setPrinter 1 4 is the job's last command, so its arrival means the whole job was sent.
        waitFor(() -> received.contains("setPrinter 1 4"));

        // A centred dashed rule in the plain font, sent before and after the slip body.
        String[] divider = {"setPrinter 13 1", "setFont 0 0 0 0 0", "printText -------------------------------\n"};
        List<String> job = new ArrayList<>();
        job.add("initPrinter");
        text(job, true, 1, "1 1 1 1 0", "违停告知单");
        Collections.addAll(job, divider);
        // Each field of the slip becomes its own left-aligned plain line, each preceded by a bare
        // newline.
        for (String line : slip.split("\n\n")) {
            text(job, true, 0, "0 0 0 0 0", line);
        }
        Collections.addAll(job, divider);
        // The link is printed as a code through printBarCode with fixed parameters, centred.
        Collections.addAll(job, "setPrinter 13 1", "printBarCode 102 4 100 5 " + url);
        text(job, false, 1, "0 0 0 0 0", "扫码查看违停记录");
        text(job, true, 0, "0 0 0 0 0", "打印时间：(now)");
        // The index of the print-time text, the only command whose content changes from run to
        // run.
        int time = job.size() - 1;
        job.add("setPrinter 1 4");
        // The real time must be a yyyy-MM-dd HH:mm:ss stamp; it is then replaced with the
        // placeholder so the full list compares exactly.
        assertTrue(received.get(time), received.get(time).matches("printText 打印时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"));
        received.set(time, job.get(time));
        assertEquals(job, received);

        // the link is live: the next 打印 prints at once
        idle(3000);
        // The log is emptied after three seconds of looper time, so only the second job is
        // counted.
        received.clear();
        print(activity);
        waitFor(() -> received.contains("setPrinter 1 4"));
        // The second print sends as many commands as the first, with no picker or reconnect in
        // between.
        assertEquals(job.size(), received.size());
    }

    @Test
    public void failedSlipLoadOffersRetry() throws Exception {
        Intent intent = slipIntent();
        // The server is stopped before the screen opens, so its detail request fails.
        server.stop();
        IllegalStopPrintActivity activity = Robolectric.buildActivity(IllegalStopPrintActivity.class, intent).setup().get();
        // Waits until the loading ProgressDialog is no longer the latest dialog, that is, until
        // the failure dialog has replaced it.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("数据加载失败,请查看网络是否可用", shadowOf(failed).getMessage().toString());

        // the server is back, without the sign-in: 重新加载 gets a refusal, shown as no data
        server = PatrolServer.start(8089);
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        // The slip frame stays hidden when the retry brings back no data.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_activity_history_printing).getVisibility());
    }

    @Test
    public void leavingWhileTheSlipLoadsDropsItsRequest() throws Exception {
        Intent intent = slipIntent();
        // With the server stopped, the raw socket below can take its port.
        server.stop();
        Dialog loading;
        // the request is taken but not answered before the screen goes
        try (ServerSocket silent = new ServerSocket(8089, 50, InetAddress.getByName("127.0.0.1"))) {
            // The socket is bound but never accepts, so the request made during setup connects
            // into the backlog and gets no reply.
            ActivityController<IllegalStopPrintActivity> screen = Robolectric.buildActivity(IllegalStopPrintActivity.class, intent).setup();
            loading = ShadowDialog.getLatestDialog();
            // Tears the screen down while the request is still pending; the loading dialog must be
            // dismissed by then.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        // no failure dialog follows on the closed screen
        for (int i = 0; i < 50; i++) {
            // About one second spread over 50 rounds of looper time and real sleep, which gives
            // the dropped request's failure time to come back after the socket closes.
            idle(20);
            Thread.sleep(20);
        }
        // The latest dialog is still the same one, so no failure dialog was shown after the screen
        // closed.
        assertSame(loading, ShadowDialog.getLatestDialog());
        // Restarted so that stopServer in @After has a running server to stop.
        server = PatrolServer.start(8089);
    }

    @Test
    public void slipIsNotPrintedWithBluetoothOffOrWithoutPaper() throws Exception {
        device(MAC, "BT-58", BluetoothDevice.BOND_BONDED);
        // Presets the saved printer and the last-connected flag, so print reconnects without
        // opening the picker.
        SJExApi.putSP(context, "device_address", MAC);
        SJExApi.putSP(context, "device_name", "BT-58");
        SJExApi.putSP(context, "last_time_connect", true);
        IllegalStopPrintActivity activity = openSlip();

        // With the adapter off, print stops at a warning dialog and starts no activity.
        shadowOf(adapter).setEnabled(false);
        print(activity);
        assertEquals("请打开蓝牙开关！！！", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_message_dialog)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the printer used last time is reconnected; it reports no paper
        shadowOf(adapter).setEnabled(true);
        // A status of -2, which the screen reports as 打印机缺纸！.
        PrinterInstance.status = -2;
        print(activity);
        waitFor(() -> BluetoothUtils.getInstance().isConnect());
        idle(1000);
        assertEquals("打印机缺纸！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No command reaches the printer while it is out of paper.
        assertEquals(Collections.emptyList(), PrinterInstance.received(MAC));
    }

    @Test
    public void qsPrinterIsConnectedThroughItsOwnService() throws Exception {
        // With this name the connection goes through QsprinterUtils and not through
        // BluetoothUtils.
        device(MAC, "Qsprinter-58", BluetoothDevice.BOND_BONDED);
        IllegalStopPrintActivity activity = openSlip();
        print(activity);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(MAC, "Qsprinter-58"));
        waitFor(() -> QsprinterUtils.getInstance().isConnect());
        assertEquals(3, PrintService.pl.getState());
        // The general Bluetooth helper stays unconnected, so only the Qsprinter path was taken.
        assertTrue(!BluetoothUtils.getInstance().isConnect());
    }

    @Test
    public void testPrintPairsConnectsAndPrintsTheNote() throws Exception {
        TestPrintActivity activity = Robolectric.buildActivity(TestPrintActivity.class).setup().get();
        activity.findViewById(R.id.button).performClick();

        // no printer yet: 测试打印 does nothing
        List<Throwable> crashes = new ArrayList<>();
        // A temporary default handler collects crashes on background threads, so a print with no
        // printer cannot throw unnoticed.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        activity.findViewById(R.id.button3).performClick();
        // Half a second of real time for any print thread to fail before the handler is restored.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), crashes);

        // Bluetooth off: the link fails
        device(MAC, "BT-58", BluetoothDevice.BOND_BONDED);
        // Bluetooth is off, so the connect after the pick fails with 连接失败.
        shadowOf(adapter).setEnabled(false);
        activity.findViewById(R.id.button2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // CONNECT_DEVICE is the request code the test print screen uses for its picker.
        assertEquals(TestPrintActivity.CONNECT_DEVICE, started.requestCode);
        Intent pick = started.intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(MAC, "BT-58"));
        waitFor(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));

        // an unpaired printer is paired, then connected
        shadowOf(adapter).setEnabled(true);
        String other = "00:11:22:33:44:66";
        BluetoothDevice printer = device(other, "BT-80", BluetoothDevice.BOND_NONE);
        // Lets createBond succeed on this unpaired device, so the pick pairs it.
        shadowOf(printer).setCreatedBond(true);
        activity.findViewById(R.id.button2).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(other, "BT-80"));
        assertEquals(BluetoothDevice.BOND_BONDED, printer.getBondState());
        // The bond-state broadcast is sent by hand with the device as its extra, and 连接成功 follows
        // it.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.button3).performClick();
        List<String> received = PrinterInstance.received(other);
        // cutPaper ends the note job, so its arrival means the whole job was sent.
        waitFor(() -> received.contains("cutPaper 65 50"));
        // The note text is the fourth command sent.
        assertEquals("printText 打印测试\n", received.get(3));
        assertEquals("cutPaper 65 50", received.get(received.size() - 1));
    }

    @Test
    public void pinIsEnteredForTheSavedPrinterOnly() {
        // The address is saved in lower case while the device uses upper case, so the printer's
        // PIN below shows the match ignores case.
        SJExApi.putSP(context, "device_address", MAC.toLowerCase());
        BluetoothDevice printer = device(MAC, "BT-58", BluetoothDevice.BOND_NONE);
        BluetoothDevice phone = device("00:11:22:33:44:77", "phone", BluetoothDevice.BOND_NONE);
        // Pairing requests for an unrelated phone and for the saved printer, in that order.
        for (BluetoothDevice device : new BluetoothDevice[]{phone, printer}) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the saved printer gets the PIN 1234; the phone gets none.
        assertArrayEquals("1234".getBytes(), shadowOf(printer).getPin());
        assertNull(shadowOf(phone).getPin());
        assertEquals("成功连接", ShadowToast.getTextOfLatestToast());
    }
}
