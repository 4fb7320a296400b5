/*
 * Connects to one Bluetooth printer through the shared PrintService.pl link and prints jobs
 * described as JSON. getInstance builds the singleton once. It caches the app context and creates
 * the Handler that BtService reports to. That handler keeps the static isConnect flag, saves the
 * device name and a last-connect flag with SJExApi.putSP, and posts EventBus events.
 * connectBluetoothPrinting reads the saved address and asks pl to connect, and the result arrives
 * later through the handler. print turns the JSON into one byte buffer and hands it to send, which
 * writes it through pl. All state is static, and getInstance must run first because it sets
 * context and PrintService.pl.
 */
package com.sj33333.patrol.bluetoothprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.qs.helper.printer.PrintService;
import com.qs.helper.printer.bt.BtService;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.TimeUtil;
import com.sj33333.patrol.util.PrintUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙打印
 */
public class QsprinterUtils {
    private static QsprinterUtils qsprinterUtils;
    /**
     * Set to true by the handler on state 6 and to false on states 4 and 5, after a failed send,
     * or through setConnect.
     */
    private static boolean isConnect;
    /**
     * Loaded from preferences just before each connect attempt; devicesName is written back to
     * preferences once the link reports connected.
     */
    private static String devicesAddress;
    private static String devicesName;
    private static String TAG = "QsprinterUtils";


    private static Context context;
    /**
     * Values of Message.what that the handler switches on; MESSAGE_WRITE has no case, so such
     * messages only reach super.handleMessage.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    private static Handler mhandler;//连接蓝牙打印机的handler


    public static QsprinterUtils getInstance() {

        // Only the first call builds the instance, context, handler and link; later calls return
        // the cached object unchanged.
        if (null == qsprinterUtils) {

            qsprinterUtils = new QsprinterUtils();
            context = Session.getAppContext();

            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // first getInstance call has to come from a thread that has one.
            mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MESSAGE_STATE_CHANGE: {// 蓝牙打印的连接状态改变了
                            // arg1 carries the link state from BtService: 4 disconnected, 6
                            // connected, 5 connection error; other values are ignored.
                            switch (msg.arg1) {
                                case 4:// 已断开连接
                                    Log.e(TAG, "");
                                    Toast.makeText(context, "打印机断开连接", Toast.LENGTH_SHORT).show();
                                    isConnect = false;
                                    break;
                                case 6:// 已连上，保存设备信息
                                    Log.i(TAG, "");
                                    // Remembering the name and a true last-connect flag lets
                                    // checkBluetoothPrintingUsable report the printer as usable
                                    // before a new connect finishes.
                                    SJExApi.putSP(context, BluetoothUtils.EXTRA_DEVICE_NAME,
                                            devicesName);
                                    SJExApi.putSP(context, BluetoothUtils.EXTRA_LAST_TIME_CONNECT, true);
                                    // Subscribers receive a "bluetooth" event and then an
                                    // "unloading" event, each with an empty value.
                                    EventBus.getDefault().post(new PostData().add("bluetooth", ""));
                                    EventBus.getDefault().post(new PostData().add("unloading", ""));
                                    isConnect = true;
                                    break;
                                case 5:// 连接出错，清除上次连接标记
                                    Log.e(TAG, "");
                                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                    // Clearing the flag makes checkBluetoothPrintingUsable return
                                    // false until a later connect succeeds.
                                    SJExApi.putSP(context, BluetoothUtils.EXTRA_LAST_TIME_CONNECT, false);
                                    EventBus.getDefault().post(new PostData().add("failedconnect", ""));
                                    isConnect = false;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        case MESSAGE_READ: {// 接收到数据
                            // msg.arg1 is the number of valid bytes in buffer. The first byte is
                            // compared against the status codes, and the first match wins. The
                            // text is checked only when the first byte matches none of them.
                            byte[] buffer = (byte[]) msg.obj;
                            String text = new String(buffer, 0, msg.arg1);
                            if (buffer[0] == 0x13) {
                                PrintService.isFUll = true;
                            } else if (buffer[0] == 0x11) {
                                PrintService.isFUll = false;
                            } else if (buffer[0] == 0x08) {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            } else if (buffer[0] == 0x01) {

                            } else if (buffer[0] == 0x04) {
                                Toast.makeText(context, "打印机温度过高", Toast.LENGTH_SHORT).show();
                            } else if (buffer[0] == 0x02) {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            } else if (text.contains("800")) {
                                PrintService.imageWidth = 72;
                            } else if (text.contains("580")) {
                                PrintService.imageWidth = 48;
                            }
                            break;
                        }
                    }
                    super.handleMessage(msg);
                }
            };

            // The handler is given to BtService, so state changes and printer replies for this
            // link come back to mhandler; every print shares this static link.
            PrintService.pl = new BtService(context, mhandler, null);
        }
        return qsprinterUtils;

    }

    /**
     * 打印机
     * 查询蓝牙打印机是是否连接
     *
     * @return 是否连接
     */
    public boolean checkBluetoothPrintingUsable() {
        // Returns true if the printer is connected now or if the last recorded attempt succeeded,
        // so true does not guarantee a live link.
        if (!isConnect) {
            return SJExApi.getSP(context, BluetoothUtils.EXTRA_LAST_TIME_CONNECT, false);
        } else {
            return true;
        }
    }

    /**
     * 打印机
     * 连接蓝牙打印机
     */
    public void connectBluetoothPrinting() {
        // Does nothing while connected. Otherwise it connects to the saved address, or to an empty
        // string if none was saved. The outcome arrives later as a state message, not as a return
        // value.
        if (!isConnect) {
            devicesAddress = SJExApi.getSP(context, BluetoothUtils.EXTRA_DEVICE_ADDRESS, "");
            devicesName = SJExApi.getSP(context, BluetoothUtils.EXTRA_DEVICE_NAME, "");
            PrintService.pl.connect(devicesAddress);
        }
    }

    public boolean isConnect(){
        return isConnect;
    }

    /**
     * Changes only the flag; the Bluetooth link itself is not touched.
     */
    public void setConnect(boolean connect){
        isConnect = connect;
    }


    /**
     * 打印蓝牙打印机
     *
     * @param data 打印数据
     */
    public void print(String data) {

        // A null or whitespace-only job shows a toast and sends nothing.
        if (null == data || data.trim().length() == 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Expects an object with a "data" array; each item needs "type", and any item other
            // than a divider also needs "content". A parse failure here falls to the outer catch
            // and the final toast.
            JSONObject dataObj = new JSONObject(data);

            JSONArray dataArray = dataObj.getJSONArray("data");

            // The whole job is collected here and sent in a single write, so nothing reaches the
            // printer until every item has been built.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                out.write(new byte[]{});

                //是否需要换行标识
                boolean needNextLine = false;

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject jsonObj = dataArray.getJSONObject(i);

                    String type = jsonObj.getString("type");
                    if (type != null) type = type.toLowerCase();

                    // Divider items return through continue before "content" is read, so they do
                    // not need that key.
                    if (type.equals("divider")) {//打印分割线

                        out.write(new byte[]{});
                        out.write(new byte[]{});
                        out.write(new byte[]{});

                        byte[] bb = "".getBytes("");

                        out.write(bb);

                        out.write(new byte[]{});

                        needNextLine = true;
                        continue;

                    }

                    // Any JSONException from a missing key in an item is caught by the inner
                    // catch, which empties the buffer; the whole job is then dropped with the
                    // error toast.
                    String content = jsonObj.getString("content");

                    //文字
                    if (type.equals("text")) {

                        if (!needNextLine) {

                            out.write(new byte[]{});
                        }
                        // Text defaults to align 1. Values 1, 2 and 3 each select their own bytes,
                        // and any other value selects the default bytes.
                        int align = 1;
                        if (jsonObj.has("align")) align = jsonObj.getInt("align");

                        switch (align) {

                            case 1:
                                out.write(new byte[]{});
                                break;
                            case 2:
                                out.write(new byte[]{});
                                break;
                            case 3:
                                out.write(new byte[]{});
                                break;

                            default:
                                out.write(new byte[]{});
                                break;
                        }

                        // Sizes 3 and below share one setting, 6, 7 and 8 each have their own, and
                        // any other size falls to the default; for example fontSize 5 takes the
                        // default branch.
                        int fontSize = 3;

                        if (jsonObj.has("fontSize")) fontSize = jsonObj.getInt("fontSize");

                        //按字号选择字体
                        if (fontSize <= 3) {
                            out.write(new byte[]{});
                        } else {
                            switch (fontSize) {

                                case 6:
                                    out.write(new byte[]{});
                                    break;
                                case 7:
                                    out.write(new byte[]{});
                                    break;
                                case 8:
                                    out.write(new byte[]{});
                                    break;
                                default:
                                    out.write(new byte[]{});
                                    break;
                            }
                        }

                        boolean isBold = false;//粗体

                        // Missing keys keep bold and underline off, but their "off" bytes are
                        // still written, so every text line sets both styles.
                        if (jsonObj.has("isBold")) isBold = jsonObj.getBoolean("isBold");

                        if (isBold) {

                            out.write(new byte[]{});
                        } else {

                            out.write(new byte[]{});
                        }

                        boolean isUnderLine = false;//是否需要下划线

                        if (jsonObj.has("isUnderLine"))
                            isUnderLine = jsonObj.getBoolean("isUnderLine");

                        if (isUnderLine) {
                            out.write(new byte[]{});
                        } else {
                            out.write(new byte[]{});
                        }


                        if (content.startsWith("")) {

                            // Writes the current time, formatted with TimeUtil.dataFormatAL, in
                            // place of the content text.
                            out.write(("" +
                                    TimeUtil.dateToString(System.currentTimeMillis(), TimeUtil.dataFormatAL)
                                    + "\n").getBytes(""));


                        } else {

                            out.write((content + "\n").getBytes(""));
                        }

                        // Written after the line so bold and underline do not carry into the next
                        // item.
                        if (isBold) {
                            out.write(new byte[]{});
                        }

                        if (isUnderLine) {

                            out.write(new byte[]{});
                        }

                        //对第1排文字追加设定
                        if (i == 0) {

                            out.write(new byte[]{});
                        }

                        needNextLine = false;
                    } else if (type.equals("qr_code") || type.equals("code_128")) {//二维码

                        // Codes default to align 2, while text defaults to 1.
                        int align = 2;

                        if (jsonObj.has("align")) align = jsonObj.getInt("align");

                        switch (align) {

                            case 1:
                                out.write(new byte[]{});
                                break;
                            case 2:
                                out.write(new byte[]{});
                                break;
                            case 3:
                                out.write(new byte[]{});
                                break;
                            default:
                                out.write(new byte[]{});
                                break;
                        }

                        if (type.equals("qr_code")) {

                            // Square size: 340 when no height is given; a given height is clamped
                            // to 250–400, so 500 becomes 400, 100 becomes 250 and 300 stays 300.
                            int size = 340;

                            if (jsonObj.has("height")) {

                                size = jsonObj.getInt("height");

                                if (size > 400) {

                                    size = 400;
                                } else if (size < 250) {

                                    size = 250;
                                }
                            }

                            // The QR bitmap is generated at that size, passed through
                            // PrintUtil.cropToContent, and turned into bytes by draw2PxPoint
                            // before it is appended.
                            Bitmap qrBitmap = PrintUtil.createQRImage(content, size, size);

                            qrBitmap = PrintUtil.cropToContent(qrBitmap);

                            byte[] valueBuf = PrintUtil.draw2PxPoint(qrBitmap);
                            out.write(valueBuf);
                        } else if (type.equals("code_128")) {
                            //条形码不输出内容
                        }

                        // Runs for both qr_code and code_128, so a code_128 item writes only its
                        // alignment and these trailing bytes.
                        out.write(new byte[]{});
                        needNextLine = true;
                    }
                }

                // Any non-empty job gets four newlines appended at the end.
                if (out.size() > 0) {

                    out.write("\n\n\n\n".getBytes(""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // a half-built job is not sent: the empty buffer takes the error toast below
                out.reset();
            }

            // toByteArray never returns null; an empty array here means nothing was built or the
            // inner catch reset the buffer.
            byte[] bb = out.toByteArray();

            if (bb != null && bb.length > 0) {

                send(bb);
            } else {

                SJExApi.toast(context, "打印数据有误");
            }

            // Returning here keeps the final toast for the case where the outer JSON parse failed.
            return;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, "print err:" + e.getMessage());

        }

        // Reached only after a JSONException from parsing the top-level object or its "data"
        // array.
        Toast.makeText(context, "打印数据有误", Toast.LENGTH_SHORT).show();

    }


    /**
     * 蓝牙打印机发送请求
     *
     * @param buffer 请求流
     */
    private void send(byte[] buffer) {
        // If the write throws, the job is not retried; the flag is set to false so the next
        // connectBluetoothPrinting call tries again.
        try {

            PrintService.pl.write(buffer);

        } catch (Exception e) {

            e.printStackTrace();
            isConnect = false;
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }

}
