/*
 * Shows a parking-violation print slip and sends it to a Bluetooth printer. On creation it reads a
 * parcelable record and a JSON parameter string from the intent extras, then fetches print data
 * from the server. The text and QR entries of the returned "data" array are shown on screen, and
 * the raw response body is kept for printing. Tapping print asks for confirmation and checks that
 * Bluetooth is on, then picks the Qsprinter path or the generic path by the saved device name.
 * Connection results arrive as EventBus PostData events, and the isPrint flag keeps overlapping
 * print calls from running.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.printer.sdk.PrinterInstance;
import com.qs.helper.printer.PrintService;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.bluetoothprint.BluetoothUtils;
import com.sj33333.patrol.bluetoothprint.QsprinterUtils;
import com.sj33333.patrol.databinding.ActivityStopPrintBinding;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.TimeUtil;
import com.sj33333.patrol.util.QRCodeUtil;
import com.sj33333.patrol.util.RxTimer;
import com.sj33333.patrol.views.AlertDialogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IllegalStopPrintActivity extends BaseActivity {
	/**
	 * Record passed in the extras; its id is added to the request parameters, and setUI reads its
	 * fields directly.
	 */
	private HistoryRecordBean.ListBean bean;
	private ActivityStopPrintBinding binding;
	private Context context;
	/**
	 * Request parameters decoded from the "params" extra plus "id"; left null when the intent
	 * carries no extras.
	 */
	private Map<String, String> params;
	/**
	 * Holds the last QR bitmap drawn; onDestroy recycles it.
	 */
	private Bitmap detailQrcodeBitmap;//二维码
	/**
	 * Created once on first use and reused for every connect spinner; only its message changes
	 * between calls.
	 */
	private ProgressDialog loading;
	private ProgressDialog printDataloading;
	/**
	 * The latest print-data request; onDestroy cancels it if it is still pending.
	 */
	private Call<String> printDataCall;

	/**
	 * The whole response body, not the filtered preview text, is what both printer paths receive;
	 * it stays null until a non-empty data array arrives.
	 */
	private String printData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_stop_print);
		// Must stay paired with the unregister in onDestroy, or OnEvent never receives connection
		// results.
		EventBus.getDefault().register(this);
		context = this;
		setTitle("违停信息单", true);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bean = bundle.getParcelable("bean");
			// jsonToMap returns an empty map when the string is empty or not JSON (the parse error
			// is caught), so the put below still works.
			params = jsonToMap(bundle.getString("params",""));
			params.put("id",bean.getId()+"");
		}
		getPrintData();
	}

	/**
	 * Flattens one JSON object into a string map. A nested object is converted recursively and
	 * stored as the text of that map, while other values use their string form, so
	 * {"a":1,"b":{"c":"x"}} gives a to "1" and b to "{c=x}". On a parse error the stack trace is
	 * printed and whatever was filled so far is returned.
	 */
	public Map<String, String> jsonToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			Object value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = jsonObject.get(key);
				value = value instanceof JSONObject ? jsonToMap(value.toString()) : value;
				map.put(key, value + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private void getPrintData() {
		// The spinner is shown before the call, and both callbacks dismiss it first (onDestroy does
		// for a call it cancels); cancelling the spinner finishes the screen.
		onPrintDataLoading();
		// On Android, Retrofit delivers these callbacks on the main thread, so the binding can be
		// updated directly inside them.
		printDataCall = Session.sjRetrofit.getPrintData(SJExApi.getHeaderMapV3(context), params);
		printDataCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				unPrintDataLoading();
				if (response != null && response.body() != null && response.body().length() != 0) {
					try {
						JSONObject jsonObject = new JSONObject(response.body());
						if (jsonObject.has("data")) {
							JSONArray array = jsonObject.getJSONArray("data");
							if (array != null && array.length() > 0) {
								JSONObject entry;
								String type;
								String content;
								// The print frame is shown and printData stored only here, for a
								// non-empty data array.
								binding.flActivityHistoryPrinting.setVisibility(View.VISIBLE);
								printData = response.body();
								String name = "";
								// The loop starts at index 1, so element 0 of the array never
								// reaches the on-screen preview.
								for (int i = 1; i < array.length(); i++) {
									entry = array.getJSONObject(i);
									type = entry.getString("type");
									content = entry.getString("content");
									// Text entries are joined with a blank line between them,
									// skipping blank lines, the scan-hint line and any line
									// starting with the print-time label. For example, "A", the
									// scan hint, then "B" gives "A\n\nB".
									if (type.equals("text")) {
										if (content != null && content.trim().length() > 0
												&& !content.equals("扫码查看违停记录")
												&& !content.startsWith("打印时间")) {
											if (name.length() > 0) {
												name = name + "\n\n" + content;
											} else {
												name = content;
											}
										}
									}else if(type.equals("qr_code")){
										// Builds a 180 by 180 code with error level "H", margin
										// "0" and a transparent background; if several qr_code
										// entries arrive, the last one is the one shown.
										detailQrcodeBitmap = QRCodeUtil.createQRCodeBitmap(content, 180, 180,
												"UTF-8", "H", "0",
												Color.BLACK, Color.argb(0,0,0,0), null, 0.2f, null);
										if (detailQrcodeBitmap != null) {
											binding.ivQr.setImageBitmap(detailQrcodeBitmap);
										}
									}
								}
								binding.tvName.setText(name);
								// The print button is only wired once content has arrived, so it
								// does nothing before a successful load.
								setClick();
							} else {
								binding.tvNodata.setVisibility(View.VISIBLE);
							}
						} else {
							binding.tvNodata.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						binding.flActivityHistoryPrinting.setVisibility(View.GONE);
						binding.tvNodata.setVisibility(View.VISIBLE);
					}
				} else {
					binding.flActivityHistoryPrinting.setVisibility(View.GONE);
					binding.tvNodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// A request cancelled by onDestroy ends here with the screen gone: nothing to show.
				if (call.isCanceled()) {
					return;
				}
				// The retry button calls getPrintData again, which shows the spinner anew; cancel
				// closes the screen. Touches outside the dialog are ignored, so the user must
				// choose one.
				unPrintDataLoading();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				String msg = "数据加载失败,请查看网络是否可用";
				alertDialog.setMessage(msg).setNegativeButton("取消", (dialog, which) -> {
					dialog.dismiss();
					finish();
				}).setPositiveButton("重新加载", (dialog, which) -> {
					dialog.dismiss();
					getPrintData();
				});
				AlertDialog dialog = alertDialog.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

				// The window is resized after show() to 96% of screen width, truncated by the int
				// cast; on a 1080 px screen that is 1036 px.
				Window alertDialogWindow = dialog.getWindow();
				WindowManager mWindowManager = getWindowManager();
				DisplayMetrics outMetrics = new DisplayMetrics();
				mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
				WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();

				layoutParams.width = (int) (outMetrics.widthPixels * 0.96);// 宽度占全屏的0.96
				layoutParams.gravity = Gravity.CENTER;
				alertDialogWindow.setAttributes(layoutParams);
			}

		});
	}

	/**
	 * Fills the slip fields straight from the parcelable record instead of from server data.
	 */
	private void setUI() {
		if (bean != null) {
			binding.tvName.setText("创建人：" + bean.getDeal_user());
			binding.tvStopNumber.setText("违停单号：" + bean.getId());
			binding.tvCarNumber.setText("违停车牌：" + bean.getCar_number());
			binding.tvNowScore.setText("目前分数：" + bean.getNow_score());
			long time = bean.getCreate_time();
			// The create time is treated as seconds and multiplied by 1000 for milliseconds; the
			// "hh" pattern gives a 12-hour clock.
			binding.tvStopTime.setText("违停时间：" + TimeUtil.dateToString(time * 1000, "yyyy-MM-dd hh:mm"));

			List<String> type = bean.getType();
			StringBuffer typeStr = new StringBuffer();
			// Types are joined with a full-width comma, so ["A","B"] shows as "A，B".
			for (int i = 0; i < type.size(); i++) {
				if (typeStr.length() > 0) {
					typeStr.append("，" + type.get(i));
				} else {
					typeStr.append(type.get(i));
				}
			}
			binding.tvStopType.setText("违停类型：" + typeStr.toString());

			binding.tvStopAddress.setText("违停地址：" + bean.getAddress());
			binding.tvReminder.setText("温馨提示：您的违规已被记录，转交相关部门。积分小于等于0分我村纳入限行管理。联系电话：12345678");

			detailQrcodeBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcode_url(), 180, 180,
					"UTF-8", "H", "0",
					Color.BLACK, Color.argb(0,0,0,0), null, 0.2f, null);
			if (detailQrcodeBitmap != null) {
				binding.ivQr.setImageBitmap(detailQrcodeBitmap);
			}
			setClick();
		}
	}

	private void setClick() {
		// The confirm dialog comes first; all printer work happens in its positive button.
		binding.tvPrint.setOnClickListener(v -> {
			AlertDialogUtils  dialogUtils  = AlertDialogUtils.getInstance();
			AlertDialogUtils.showConfirmDialog(context, "确定打印吗？");
			dialogUtils.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
				@Override
				public void onPositiveButtonClick(AlertDialog dialog) {
					dialog.dismiss();
					// With Bluetooth off, the user only sees a notice and nothing is printed or
					// connected.
					if (!BluetoothUtils.getInstance().isOpenBlueToolth()) {
						AlertDialogUtils  dialogBluetooth  = AlertDialogUtils.getInstance();
						AlertDialogUtils.showConfirmDialogFinish(context, "请打开蓝牙开关！！！");
						dialogBluetooth.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
							@Override
							public void onPositiveButtonClick(AlertDialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onNegativeButtonClick(AlertDialog dialog) {
								dialog.dismiss();
							}
						});
						return;
					}

					// The saved device name picks the driver. For each driver, a live connection
					// prints at once, and a usable saved device shows the spinner and starts a
					// connection whose result arrives later through OnEvent. Otherwise the device
					// list opens with request code 998.
					if(BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")){
						if (QsprinterUtils.getInstance().isConnect()) {
							printingQsprinter();
						} else if(QsprinterUtils.getInstance().checkBluetoothPrintingUsable()){
							onLoading(context, "正在连接蓝牙打印机中...");
							QsprinterUtils.getInstance().connectBluetoothPrinting();
						}else {
							Intent serverIntent = new Intent(context, BluetoothDeviceList.class);
							startActivityForResult(serverIntent, 998);
							SJExApi.fadeInFadeOut((Activity) context);
						}
					}else {
						if (BluetoothUtils.getInstance().isConnect()) {
							printing();
						} else if(BluetoothUtils.getInstance().checkBluetoothPrintingUsable()){
							onLoading(context, "正在连接蓝牙打印机中...");
							BluetoothUtils.getInstance().connectBluetoothPrinting();
						}else {
							Intent serverIntent = new Intent(context, BluetoothDeviceList.class);
							startActivityForResult(serverIntent, 998);
							SJExApi.fadeInFadeOut((Activity) context);
						}
					}
				}

				@Override
				public void onNegativeButtonClick(AlertDialog dialog) {
					dialog.dismiss();
				}
			});
		});
	}

	/**
	 * 蓝牙链接打开蓝牙
	 */
	public void onLoading(Context context, String msg) {
		// Built lazily so every connect attempt shares a single dialog; the message passed in
		// replaces the default text on each call.
		if (loading == null) {
			loading = new ProgressDialog(context);
			loading.setCanceledOnTouchOutside(false);
			loading.setIndeterminate(true);
			loading.setMessage("正在加载...");
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Cancelling the connect closes the generic Bluetooth link and sends
							// the user to pick a device again through the same 998 request.
							BluetoothUtils.getInstance().closeBuletoolth();
							Intent serverIntent = new Intent(context, BluetoothDeviceList.class);
							startActivityForResult(serverIntent, 998);
							SJExApi.fadeInFadeOut((Activity) context);
						}
					});
		}
		loading.setMessage(msg);
		loading.show();
	}

	public void onPrintDataLoading() {
		// Separate from the connect spinner because its cancel button leaves the screen rather
		// than reopening the device picker.
		if (printDataloading == null) {
			printDataloading = new ProgressDialog(context);
			printDataloading.setCanceledOnTouchOutside(false);
			printDataloading.setIndeterminate(true);
			printDataloading.setMessage("数据加载中...");
			printDataloading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			printDataloading.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
		}
		printDataloading.show();
	}

	public void unPrintDataLoading() {
		if (printDataloading != null) {
			printDataloading.dismiss();
		}
	}

	private void setTitle(String title, boolean isShowBack) {
		// An empty or null title is shown as an empty string; the toolbar must be set as the
		// action bar before the home arrow can be enabled.
		binding.toolbarActivityCreateRecord.setTitle(TextUtils.isEmpty(title) ? "" : title);
		setSupportActionBar(binding.toolbarActivityCreateRecord);
		if (isShowBack) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow closes the screen with the same fade transition as the back key.
		if (item.getItemId() == android.R.id.home) {
			finish();
			SJExApi.fadeInFadeOut((Activity) context);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		SJExApi.fadeInFadeOut((Activity) context);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending print-data request, dismisses both spinners, stops event delivery and
		// recycles the QR bitmap.
		super.onDestroy();
		if (printDataCall != null) {
			printDataCall.cancel();
		}
		unPrintDataLoading();
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		EventBus.getDefault().unregister(this);
		if (detailQrcodeBitmap != null) {
			detailQrcodeBitmap.recycle();
			detailQrcodeBitmap = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEvent(PostData data) {
		if (data.getMap().containsKey("unloading")) {
			unLoading();
			new RxTimer().timer(1000, new RxTimer.RxAction() {

				@Override
				public void action(long number) {
					SJExApi.toast(context, "正在打印...");
					if(BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")){
						printingQsprinter();
					}else {
						printing();
					}
				}
			});
		} else if (data.getMap().containsKey("failedconnect")) {
			unLoading();
		}
	}

	/**
	 * 蓝牙链接关闭蓝牙加载或者连接成功之后关闭蓝牙加载或者链接失败关闭蓝牙加载
	 */
	public void unLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}

	/**
	 * 纸打印功能
	 */
	private boolean isPrint = false;

	/**
	 * Checks printer status before printing. Status -5 closes the generic link and reconnects
	 * after one second, whose result again arrives through OnEvent. Statuses -2 and -3 only show
	 * their paper warnings, and every early exit clears isPrint.
	 */
	private void printing() {
		if(isPrint){
			return;
		}
		isPrint = true;
		final PrinterInstance mPrinter = BluetoothUtils.getInstance().getPrinterInstance();
		int rs = mPrinter.getCurrentStatus();
		Log.i("AAAAA", "printing: " + rs);
		if (rs == -5) {
			isPrint = false;
			BluetoothUtils.getInstance().closeBuletoolth();
			SJExApi.toast(context, "正在尝试重新连接...");
			new RxTimer().timer(1000, new RxTimer.RxAction() {

				@Override
				public void action(long number) {
					BluetoothUtils.getInstance().connectBluetoothPrinting();
				}
			});
			return;
		} else if (rs == -2) {
			isPrint = false;
			SJExApi.toast(context, "打印机缺纸！");
			return;
		}else if (rs == -3) {
			isPrint = false;
			SJExApi.toast(context, "打印机纸将尽！");
			return;
		}
		// The flag is cleared by this 3-second timer, not by the print thread finishing, so a new
		// print is accepted three seconds later even if the previous one is still running.
		new RxTimer().timer(3000, new RxTimer.RxAction() {

			@Override
			public void action(long number) {
				isPrint = false;
			}
		});

		if (mPrinter != null) {
			// Printer setup and output run on a new thread so the main thread is not held while
			// data goes to the printer.
			new Thread(new Runnable() {

				@Override
				public void run() {
					mPrinter.initPrinter();
					printContent(mPrinter);
				}
			}).start();
		}
	}

	private void printContent(final PrinterInstance mPrinter) {
		// The printer argument is not used; the stored response body goes through BluetoothUtils
		// instead.
		BluetoothUtils.getInstance().print(printData);
	}

	private void printingQsprinter(){
		// Unlike printing, this path clears isPrint only when the worker thread returns from
		// print, or right away when the service is not connected.
		if(isPrint){
			return;
		}
		isPrint = true;
		// 3 = connected state of the Qsprinter service
		if (PrintService.pl.getState() == 3) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					QsprinterUtils.getInstance().print(printData);
					isPrint = false;
				}
			}).start();
		}else {
			isPrint = false;
			// Marking the Qsprinter link as disconnected makes the next print tap take the
			// reconnect or device-picker branch instead of printing.
			QsprinterUtils.getInstance().setConnect(false);
			Toast.makeText(context, "打印失败",Toast.LENGTH_SHORT ).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request 998 is handled; any other result leaves the saved device
		// unchanged.
		switch (resultCode) {
			case Activity.RESULT_OK:
					switch (requestCode) {
						case 998:
							// The picked address and name are stored under the BluetoothUtils
							// keys, which getDevicesName reads when choosing the driver.
							SJExApi.putSP(context, BluetoothUtils.EXTRA_DEVICE_ADDRESS, data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS));
							SJExApi.putSP(context, BluetoothUtils.EXTRA_DEVICE_NAME, data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_NAME));
							onLoading(IllegalStopPrintActivity.this, "正在连接蓝牙打印机中...");
							// Both drivers' connected flags are reset so that neither treats an
							// earlier link as live after the device changes; the new connection's
							// outcome arrives through OnEvent.
							BluetoothUtils.getInstance().setConnect(false);
							QsprinterUtils.getInstance().setConnect(false);
							if(BluetoothUtils.getDevicesName(context).startsWith("Qsprinter")) {
								QsprinterUtils.getInstance().connectBluetoothPrinting();
							}else {
								Log.i("BluetoothUtils", "onActivityResult: ---->" + BluetoothUtils.getInstance().connectBluetoothPrinting());
							}
							break;
					}
				break;
		}
	}
}
