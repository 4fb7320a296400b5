/*
 * Shows the signed-in user's account, nickname and phone from the launching Intent, and routes row
 * taps to check-in, parking records, address book, about, Bluetooth printer pairing and logout.
 * Printer state comes from either QsprinterUtils or BluetoothUtils, chosen by whether the device
 * name from BluetoothUtils.getDevicesName starts with "Qsprinter". Picking a device in
 * BluetoothDeviceList returns through onActivityResult, which stores the device's address and name
 * and starts a connection. The activity is registered with EventBus from onCreate to onDestroy,
 * and OnEvent refreshes the printer label or hides the shared ProgressDialog when a PostData with
 * "bluetooth" or "unloading" arrives. Logout shows that dialog, calls the server, then clears the
 * stored session and opens StartActivity whatever the server answers.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.bluetoothprint.BluetoothUtils;
import com.sj33333.patrol.bluetoothprint.QsprinterUtils;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.views.AlertDialogUtils;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalCenterActivity extends BaseActivity {
    /**
     * Both fields hold this same instance; the anonymous listeners below use them in place of a
     * qualified this.
     */
    private Activity activity = this;
    private Context context = this;
    private static final String TAG = "PersonalCenterActivity";

    /**
     * These view fields are assigned by PersonalCenterActivity$$ViewInjector during
     * ButterKnife.inject, so they stay null until then and are package-visible so the injector can
     * write them.
     */
    Toolbar toolbar;
    TextView text_Name;
    TextView text_Account;
    TextView text_Phone;
    TextView tv_bluetooth;

    RelativeLayout rl_activity_personal_Bluetooth;



    /**
     * Created lazily by onLoading and reused afterwards; logout and OnEvent share it, so either
     * path may dismiss a dialog the other showed.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // OnEvent receives PostData only between this registration and the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Must run before setTitle and the setText calls below, which dereference the injected
        // fields.
        ButterKnife.inject(this);
        setTitle("个人信息", true);
        Logger.init(TAG);
        // If no parcelable is stored under this key, userBean is null and the whole block is
        // skipped, leaving the texts and the Bluetooth row as the layout defines them.
        UserBean userBean = getIntent().getParcelableExtra("userBeanParcelable");
        if (userBean != null) {
            String account = userBean.getAccount();
            String nickName = userBean.getNickname();
            String phone = userBean.getPhone();
            // TextUtils.isEmpty is true for both null and zero length, so a missing value shows as
            // an empty label.
            text_Account.setText(TextUtils.isEmpty(account) ? "" : account);
            text_Name.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            text_Phone.setText(TextUtils.isEmpty(phone) ? "" : phone);


            // The printer row appears when either flag equals "1"; for example abcchina "0" with
            // open_print "1" still shows it, and only both being something other than "1" hides
            // it.
            if (userBean.getAbcchina().equals("1") || userBean.getOpen_print().equals("1")) {
                rl_activity_personal_Bluetooth.setVisibility(View.VISIBLE);
                boolean isConnect = false;
                // The name prefix decides which helper singleton tracks the connection;
                // onViewClicked and onActivityResult repeat the same test, so all three must stay
                // in step.
                if (BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")) {
                    isConnect = QsprinterUtils.getInstance().isConnect();
                } else {
                    isConnect = BluetoothUtils.getInstance().isConnect();
                }
                if (isConnect){
                    // When connected, the label shows the value stored under EXTRA_DEVICE_NAME,
                    // the key onActivityResult writes with putSP, defaulting to "" and trimmed.
                    String deviceName = SJExApi.getSP(context, BluetoothUtils.EXTRA_DEVICE_NAME, "");
                    tv_bluetooth.setText(deviceName.trim());
                }else {
                    tv_bluetooth.setText("点击配对蓝牙打印机");
                }

            } else {
                rl_activity_personal_Bluetooth.setVisibility(View.GONE);
            }

        }


        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * Sets the toolbar title, installs the toolbar as the action bar, and enables the up arrow
     * only when asked and an action bar exists; taps on that arrow arrive in onOptionsItemSelected
     * as android.R.id.home.
     */
    private void setTitle(String title, boolean showBackBtn) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (showBackBtn) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen with the same fade transition as the back key.
            case android.R.id.home:
                finish();
                SJExApi.fadeInFadeOut(activity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The fade from fadeInFadeOut is applied after finishing, matching the up-arrow path.
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(activity);
    }

    /**
     * The dialog is built once with the Activity given on the first call; later calls only show it
     * again. A touch outside does not cancel it, and it shows an indeterminate spinner.
     */
    public void onLoading(Activity context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.show();
    }

    /**
     * Does nothing if onLoading has never run.
     */
    public void unLoading() {
        if (dialog != null)
            dialog.dismiss();

    }

    /**
     * Single click entry point that the injector attaches to every row; it dispatches on the view
     * id, and any id not listed falls through and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_personal_check:        //考勤打卡
                Intent checkintent = new Intent(context, SignInActivity.class);
                startActivity(checkintent);
                break;
            case R.id.rl_activity_personal_my_record:        //我的车位记录
                Intent myrecordintent = new Intent(context, ParkingMyRecordActivity.class);
                startActivity(myrecordintent);
                break;
            case R.id.rl_test:
                // Stores a fixed value under "plrFirstTime"; nothing in this class reads it back.
                SJExApi.putSP(context, "plrFirstTime", "22");
                break;
            case R.id.rl_activity_personal_Bluetooth:      //蓝牙设置
                // With Bluetooth switched off, only a prompt to turn it on appears and the device
                // list is not opened.
                if (!BluetoothUtils.getInstance().isOpenBlueToolth()) {
                    final AlertDialogUtils instance = AlertDialogUtils.getInstance();
                    instance.showConfirmDialogFinish(context, "请打开蓝牙开关！！！");
                    instance.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog alertDialog) {

                        }
                    });

                } else {
                    boolean isConnect = false;
                    if (BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")) {
                        isConnect = QsprinterUtils.getInstance().isConnect();
                    } else {
                        isConnect = BluetoothUtils.getInstance().isConnect();
                    }
                    // When a printer is already connected, the user must confirm re-pairing first;
                    // otherwise the device list opens directly. Both paths use request code 998,
                    // which onActivityResult matches.
                    if (isConnect) {
                        final AlertDialogUtils instance = AlertDialogUtils.getInstance();
                        instance.showConfirmDialog(context, "是否重新配对蓝牙打印设备?");
                        instance.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick(AlertDialog alertDialog) {
                                Intent serverIntent = new Intent(context, BluetoothDeviceList.class);
                                PersonalCenterActivity.this.startActivityForResult(serverIntent, 998);
                                SJExApi.fadeInFadeOut(PersonalCenterActivity.this.activity);
                                alertDialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClick(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        Intent serverIntent = new Intent(context, BluetoothDeviceList.class);
                        startActivityForResult(serverIntent, 998);
                        SJExApi.fadeInFadeOut(activity);
                    }
                }
                break;
            case R.id.rl_activity_personal_center_address:      //通讯录
                Intent addressIntent = new Intent(context, AddressBookActivity.class);
                startActivity(addressIntent);
                SJExApi.fadeInFadeOut(activity);
                break;
            case R.id.text_activity_personal_center_logout:
                // Confirmation dialog for logout: the negative button only dismisses, the positive
                // one starts the logout request.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("是否退出登录？");
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        // The spinner stays up until either callback calls unLoading.
                        onLoading(activity);
                        Call<String> logout = Session.sjRetrofit.logout(SJExApi.getHeaderMapV3(context));
                        logout.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                unLoading();
                                // Broadcasts a PostData keyed "main" to EventBus subscribers; this
                                // activity's own OnEvent ignores that key.
                                PostData data = new PostData();
                                data.add("main", "");
                                EventBus.getDefault().post(data);

                                // Removing X-Token and userInfoJson drops the stored session
                                // before StartActivity opens and this screen finishes.
                                SJExApi.deleteSP(context, "X-Token");
                                SJExApi.deleteSP(context, "userInfoJson");

                                Intent intent = new Intent(context, StartActivity.class);
                                startActivity(intent);
                                SJExApi.fadeInFadeOut(activity);
                                finish();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                t.printStackTrace();
                                unLoading();

                                PostData data = new PostData();
                                data.add("main", "");
                                EventBus.getDefault().post(data);

                                SJExApi.deleteSP(context, "X-Token");
                                SJExApi.deleteSP(context, "userInfoJson");

                                Intent intent = new Intent(context, StartActivity.class);
                                startActivity(intent);
                                SJExApi.fadeInFadeOut(activity);
                                finish();
                            }
                        });
                    }
                });
                builder.show();
                break;
            case R.id.rl_activity_personal_center_about:
                startActivity(new Intent(PersonalCenterActivity.this,AboutActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);

        // Only RESULT_OK for request 998 is handled; data must carry extras here because
        // getExtras() is dereferenced directly.
        if (resultcode == Activity.RESULT_OK) {
            if (requestCode == 998) {
                // BluetoothDeviceList returned the device to connect to
                SJExApi.putSP(context,BluetoothUtils.EXTRA_DEVICE_ADDRESS, data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS));
                SJExApi.putSP(context,BluetoothUtils.EXTRA_DEVICE_NAME,data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_NAME));
                // Both helpers' connected flags are reset before connecting, so neither keeps
                // reporting the previous device; the prefix test runs after the new name is
                // stored, so a picked device named, say, "Qsprinter-01" goes to QsprinterUtils.
                BluetoothUtils.getInstance().setConnect(false);
                QsprinterUtils.getInstance().setConnect(false);
                if (BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")) {
                    QsprinterUtils.getInstance().connectBluetoothPrinting();
                } else {
                    // For other printers the connect call's result is only logged; the label
                    // changes only when a PostData with "bluetooth" reaches OnEvent.
                    Log.i("BluetoothUtils", "onActivityResult: ---->" + BluetoothUtils.getInstance().connectBluetoothPrinting());
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so it can update tv_bluetooth and the dialog directly; the two
     * keys are checked independently, so one event may carry both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(PostData event) {
        if (event.getMap().containsKey("bluetooth")) {
            String deviceName = SJExApi.getSP(context, BluetoothUtils.EXTRA_DEVICE_NAME, "");
            tv_bluetooth.setText(deviceName.trim());
            unLoading();
        }
        if (event.getMap().containsKey("unloading")) {
            unLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
