/*
 * Creates an illegal-parking record, deals with one, or unlocks its vehicle, by the extras it is
 * started with. With none, or a plate under "car": a new record of that plate, with what was seen,
 * up to three photos (camera or picker), the location SJExApi holds (kept up to date while the
 * screen is open), a remark and, where the user's
 * open_score is "1", the points taken; "complaint_type" "1" ties it to the complaint under
 * "complaint_id". With a record id under "ASDFASDFSDF22": that record is dealt with by one of the
 * server's deal types (AdapterCheckbox); with "isUnlockLock" 1 as well, its vehicle is unlocked.
 * A successful submit answers 66666 to the caller's request 6666 and closes the screen.
 */
package com.sj33333.patrol.acitvities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.AdapterCheckbox;
import com.sj33333.patrol.adapters.BaseRecycleViewAdapter;
import com.sj33333.patrol.adapters.PictureAdapter;
import com.sj33333.patrol.adapters.ScoreListAdapter;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.IllegalDealtype;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.ScoreBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.FullyGridLayoutManager;
import com.sj33333.patrol.tools.MapApi;
import com.sj33333.patrol.views.EditAlertDialog;
import com.sj33333.patrol.views.HistoryAlertDialogUtils;
import com.sj33333.patrol.views.SelectPicPopupWindow;
import com.sj33333.patrol.views.matisse.Matisse;
import com.sj33333.patrol.views.matisse.MimeType;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

public class CreateRecordActivity extends BaseActivity {

    /**
     * Each code serves both the permission request and the activity result that follows it.
     * withPermission passes the same code to each, so onActivityResult tells a photo from a pick.
     */
    private static final int TAKEPICTURE = 501;
    private static final int SELECTPICTURE = 502;

    /**
     * Gives the anonymous callbacks the activity as a Context.
     */
    private Activity activity = this;
    private EditText etCarNumber;
    private EditText etRemark;
    private LinearLayout llType;
    private ProgressDialog progressDialog;
    /**
     * The record dealt with or unlocked; 0 for a new record.
     */
    private int id;
    /**
     * Read from isUnlockLock on its own. It decides the mode only when id is not 0, because submit
     * checks id first. It skips getOptions whatever id is.
     */
    private boolean unlock;
    /**
     * Set only when complaint_type is "1"; 0 leaves complaint_id out of the form.
     */
    private int complaintId;
    /**
     * The photos taken or picked, then Uri.EMPTY (the add tile) while fewer than three.
     */
    private List<Uri> photos = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    /**
     * The file the camera writes into; onActivityResult adds it only after RESULT_OK.
     */
    private File cameraFile;
    private List<ScoreBean> scores = new ArrayList<>();
    /**
     * The points taken; null for none.
     */
    private String score;
    /**
     * dealAdapter is given this same list, so addAll plus notifyDataSetChanged updates its rows.
     */
    private ArrayList<IllegalDealtype> dealTypes = new ArrayList<>();
    private AdapterCheckbox dealAdapter;
    /**
     * Locates a new record; null while dealing with or unlocking one.
     */
    private LocationClient myLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_record);
        etCarNumber = findViewById(R.id.et_car_number);
        etRemark = findViewById(R.id.et_remark);
        llType = findViewById(R.id.ll_type);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("请稍等...");
        progressDialog.setCancelable(false);

        // 0 when the extra is absent, which selects the new-record mode.
        id = getIntent().getIntExtra("ASDFASDFSDF22", 0);
        unlock = getIntent().getIntExtra("isUnlockLock", 0) == 1;
        // For example, id 5 without isUnlockLock gives 处理违停, and id 5 with it gives 违停车辆开锁.
        setTitle(id == 0 ? "新建违停记录" : unlock ? "违停车辆开锁" : "处理违停");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        if (id == 0) {
            etCarNumber.setText(getIntent().getStringExtra("car"));
            if ("1".equals(getIntent().getStringExtra("complaint_type"))) {
                complaintId = getIntent().getIntExtra("complaint_id", 0);
            }
            findViewById(R.id.ll_create).setVisibility(View.VISIBLE);
            // The add tile goes in before any photo exists, so an empty grid still offers adding.
            setPhoto();
            myLocationClient = new LocationClient(activity);
            myLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Each fix overwrites the shared lat, lng and address, which create reads at
                    // submit time. A null address is stored as an empty string.
                    SJExApi.lat = location.getLatitude();
                    SJExApi.lng = location.getLongitude();
                    SJExApi.address = location.getAddrStr() != null ? location.getAddrStr() : "";
                }
            });
            myLocationClient.setLocOption(MapApi.setOption());
            myLocationClient.start();
        } else {
            // In these modes the plate comes from the server and cannot be edited.
            etCarNumber.setEnabled(false);
            getRecord();
            if (!unlock) {
                etRemark.setVisibility(View.GONE);
                RecyclerView rvDeal = findViewById(R.id.rv_deal);
                rvDeal.setVisibility(View.VISIBLE);
                rvDeal.setLayoutManager(new LinearLayoutManager(activity));
                // Assigned here so getOptions can notify the same adapter once the deal types
                // arrive.
                rvDeal.setAdapter(dealAdapter = new AdapterCheckbox(activity, dealTypes));
            }
        }
        if (!unlock) {
            getOptions();
        }
    }

    private void setTitle(String title) {
        // Making the toolbar the action bar lets the up arrow reach onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar_activity_create_record);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The record dealt with or unlocked: its plate and what was recorded.
     */
    private void getRecord() {
        Session.sjRetrofit.getRecord(SJExApi.getHeaderMapV3(activity), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null or error body gives a null bean and the not-found toast.
                HistoryRecordBean.ListBean bean = SJExApi.getGson().fromJson(response.body(), HistoryRecordBean.ListBean.class);
                if (bean == null) {
                    SJExApi.toast(activity, "没有找到该违停记录");
                    return;
                }
                etCarNumber.setText(bean.getCar_number());
                ((TextView) findViewById(R.id.tv_record)).setText("违停类型：" + TextUtils.join("、", bean.getType())
                        + "\n违停时间：" + TimeUtils.millis2String(bean.getCreate_time() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm"))
                        + "\n违停地点：" + bean.getAddress() + "\n备注：" + bean.getRemark());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                SJExApi.toast(activity, "数据加载失败，请检查网络");
            }
        });
    }

    /**
     * What a record offers: the kinds of what was seen and the points for a new one, the deal
     * types for dealing with one.
     */
    private void getOptions() {
        Session.sjRetrofit.getRecordOptions(SJExApi.getHeaderMapV3(activity)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // In deal mode only deal_type is read; type and score are ignored.
                    if (id != 0) {
                        dealTypes.addAll(SJExApi.getGson().<List<IllegalDealtype>>fromJson(object.getJSONArray("deal_type").toString(),
                                new TypeToken<List<IllegalDealtype>>() {}.getType()));
                        // dealAdapter exists whenever this runs with id not 0: getOptions is
                        // called only when unlock is false, which is also the case that built the
                        // adapter.
                        dealAdapter.notifyDataSetChanged();
                        return;
                    }
                    JSONArray types = object.getJSONArray("type");
                    for (int i = 0; i < types.length(); i++) {
                        // One checkbox per kind; create later reads their labels back as the type
                        // values.
                        CheckBox checkBox = new CheckBox(activity);
                        checkBox.setText(types.getString(i));
                        llType.addView(checkBox);
                    }
                    // Points appear only when the user's open_score is "1". Otherwise score stays
                    // null and is left out of the form.
                    if (SJExApi.getUserBean() != null && "1".equals(SJExApi.getUserBean().getOpen_score())) {
                        scores.addAll(SJExApi.getGson().<List<ScoreBean>>fromJson(object.getJSONArray("score").toString(),
                                new TypeToken<List<ScoreBean>>() {}.getType()));
                        // The blank 自定义 entry goes last, because setScore's click handler treats
                        // the last position as the custom one.
                        ScoreBean custom = new ScoreBean();
                        custom.setTitle("自定义");
                        scores.add(custom);
                        setScore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SJExApi.toast(activity, "数据加载失败，请重新进入");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                SJExApi.toast(activity, "数据加载失败，请检查网络");
            }
        });
    }

    /**
     * A tap selects the points; the last item, 自定义, asks for them (up to 100).
     */
    private void setScore() {
        findViewById(R.id.ll_score).setVisibility(View.VISIBLE);
        RecyclerView rvScore = findViewById(R.id.rv_score);
        rvScore.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ScoreListAdapter scoreAdapter = new ScoreListAdapter(scores, R.layout.item_create_score, BR.scoreBean);
        scoreAdapter.setListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding mDataBindBinding, final int position) {
                // With three scores plus 自定义 (size 4), positions 0 to 2 select at once and
                // position 3 opens the dialog.
                if (position < scores.size() - 1) {
                    selectScore(position, scores.get(position).getTitle());
                    return;
                }
                EditAlertDialog.getInstance().setOnButtonClickListener(new EditAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog dialog, String message) {
                        dialog.dismiss();
                        // The typed value replaces 自定义 as the item's title and becomes the
                        // submitted score.
                        scores.get(position).setTitle(message);
                        selectScore(position, message);
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                EditAlertDialog.showDialog(activity, "扣分", "请填写分数", "");
            }

            @Override
            public void onLongItemClick(ViewDataBinding mDataBindBinding, int position) {
            }
        });
        rvScore.setAdapter(scoreAdapter);
    }

    private void selectScore(int position, String points) {
        // Every item's flag is rewritten, so exactly the tapped one ends selected.
        score = points;
        for (int i = 0; i < scores.size(); i++) {
            scores.get(i).setSelect(i == position);
        }
    }

    /**
     * The photo grid: the add tile offers camera or picker while fewer than three photos.
     */
    private void setPhoto() {
        photos.add(Uri.EMPTY);
        RecyclerView rvPhotos = findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new FullyGridLayoutManager(activity, 3));
        // The adapter is handed the photos list itself, so refreshPhotos only needs
        // notifyDataSetChanged.
        rvPhotos.setAdapter(pictureAdapter = new PictureAdapter(R.layout.item_signin, photos, new PictureAdapter.OnItemClick() {
            @Override
            public void onDelete(int position) {
                photos.remove(position);
                refreshPhotos();
            }

            @Override
            public void onAdd() {
                new SelectPicPopupWindow(activity) {
                    @Override
                    public void tackPhoto() {
                        withPermission(TAKEPICTURE);
                    }

                    @Override
                    public void pickPhoto() {
                        withPermission(SELECTPICTURE);
                    }
                }.show();
            }
        }));
    }

    private void withPermission(int requestCode) {
        AndPermission.with(activity)
                .requestCode(requestCode)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (requestCode == TAKEPICTURE) {
                            // A new timestamped file per shot under SJExApi.fileCat; mkdirs
                            // creates the folder on first use.
                            cameraFile = new File(SJExApi.fileCat, "camera_" + System.currentTimeMillis() + ".jpg");
                            cameraFile.getParentFile().mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A content Uri from the app's FileProvider, whose authority is the
                            // package name plus ".picProvider". The write grant lets the camera
                            // app fill the file.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                    getPackageName() + ".picProvider", cameraFile));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(intent, TAKEPICTURE);
                        } else {
                            Matisse.from(activity)
                                    .choose(MimeType.ofImage())
                                    .maxSelectable(4 - photos.size())
                                    .forResult(SELECTPICTURE);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        SJExApi.toast(activity, "请给予相关权限");
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The tile comes out first so new photos follow the existing ones; refreshPhotos puts it
        // back last.
        photos.remove(Uri.EMPTY);
        if (requestCode == TAKEPICTURE) {
            photos.add(Uri.fromFile(cameraFile));
        } else if (requestCode == SELECTPICTURE && data != null) {
            photos.addAll(Matisse.obtainResult(data));
        }
        refreshPhotos();
    }

    /**
     * The add tile stays last while fewer than three photos.
     */
    private void refreshPhotos() {
        // Removing the tile first leaves at most one tile. With three photos no tile remains, and
        // deleting one brings it back after the other two.
        photos.remove(Uri.EMPTY);
        if (photos.size() < 3) {
            photos.add(Uri.EMPTY);
        }
        pictureAdapter.notifyDataSetChanged();
    }

    private void submit() {
        // Mode order: id 0 creates a record even when isUnlockLock is 1.
        if (id == 0) {
            create();
        } else if (unlock) {
            // Unlocking sends only the record id and the remark.
            post(Session.sjRetrofit.unlockRecord(SJExApi.getHeaderMapV3(activity),
                    new PostData().add("id", id + "").add("remark", etRemark.getText().toString().trim()).getMap()));
        } else {
            deal();
        }
    }

    private void create() {
        String car = etCarNumber.getText().toString().trim();
        if (car.isEmpty()) {
            SJExApi.toast(activity, "车牌号码不能为空");
            return;
        }
        List<String> types = new ArrayList<>();
        for (int i = 0; i < llType.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llType.getChildAt(i);
            if (checkBox.isChecked()) {
                types.add(checkBox.getText().toString());
            }
        }
        if (types.isEmpty()) {
            SJExApi.toast(activity, "请选择违停类型");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("car_number", car)
                .addFormDataPart("type", TextUtils.join(",", types))
                .addFormDataPart("remark", etRemark.getText().toString().trim())
                .addFormDataPart("lat", SJExApi.lat + "")
                .addFormDataPart("lng", SJExApi.lng + "")
                .addFormDataPart("address", SJExApi.address == null ? "" : SJExApi.address);
        // lat, lng and address are whatever the last location fix left in SJExApi.
        if (score != null) {
            builder.addFormDataPart("score", score);
        }
        if (complaintId != 0) {
            builder.addFormDataPart("complaint_id", complaintId + "");
        }
        List<String> files = new ArrayList<>();
        for (Uri uri : photos) {
            // A reference check: Uri.EMPTY is the add tile, not a photo.
            if (uri != Uri.EMPTY) {
                files.add(SJExApi.getPathFromUri(activity, uri));
            }
        }
        try {
            if (!files.isEmpty()) {
                // Luban compresses every photo into fileCat, and get() does this synchronously,
                // before the request is built.
                for (File file : Luban.with(activity).load(files).setTargetDir(SJExApi.fileCat).get()) {
                    // Each compressed file becomes one photo[] part named after the file.
                    builder.addFormDataPart("photo[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            SJExApi.toast(activity, "照片资源文件出现错误!");
            return;
        }
        post(Session.sjRetrofit.createRecord(SJExApi.getHeaderMapV3(activity), builder.build()));
    }

    /**
     * Sends the checked deal type with its checked option and the remark that option needs; a
     * type with a cost also needs how it is paid, asked for here when its row left it open.
     */
    private void deal() {
        IllegalDealtype type = null;
        for (IllegalDealtype dealType : dealTypes) {
            // If several types are checked, the last one wins; the same holds for options below.
            if (dealType.isCheck()) {
                type = dealType;
            }
        }
        if (type == null) {
            SJExApi.toast(activity, "请选择处理类型");
            return;
        }
        IllegalDealtype.OptionBean option = null;
        for (IllegalDealtype.OptionBean optionBean : type.getOption()) {
            if (optionBean.isChecked()) {
                option = optionBean;
            }
        }
        // A type with no options may be sent without one, with option as an empty string.
        if (option == null && type.getOption().size() > 0) {
            SJExApi.toast(activity, "请选择处理方式");
            return;
        }
        String remark = option == null || option.getNeed_remark_text() == null ? "" : option.getNeed_remark_text().trim();
        // need_remark 1 asks for an amount in yuan; any other non-zero value asks for a remark.
        if (option != null && option.getNeed_remark() != 0 && remark.isEmpty()) {
            SJExApi.toast(activity, option.getNeed_remark() == 1 ? "请输入金额（单位元）" : "请填写备注");
            return;
        }
        // final so the dialog listener below can still add status to it.
        final PostData fields = new PostData().add("id", id + "").add("deal_type", type.getName())
                .add("option", option == null ? "" : option.getId() + "").add("remark", remark);
        // Without a cost, or when the type already carries a status, the request goes at once,
        // with an empty status if there is none. Otherwise the user first picks how it is paid.
        if (!"1".equals(type.getHas_cost()) || type.getStatus() != null) {
            post(Session.sjRetrofit.dealRecord(SJExApi.getHeaderMapV3(activity),
                    fields.add("status", type.getStatus() == null ? "" : type.getStatus()).getMap()));
            return;
        }
        HistoryAlertDialogUtils.getInstance().setOnDialogItemSelectListener(new HistoryAlertDialogUtils.OnDialogItemSelectListener() {
            @Override
            public void onItemSelect(int item) {
                // 1 online, 2 offline, 3 not now
                if (item != 3) {
                    // Online sends status "0" and offline sends "1".
                    post(Session.sjRetrofit.dealRecord(SJExApi.getHeaderMapV3(activity), fields.add("status", item == 1 ? "0" : "1").getMap()));
                }
            }
        });
        HistoryAlertDialogUtils.showConfirmDialog(activity);
    }

    /**
     * Shared by all three submits. The non-cancelable dialog blocks input until the server answers
     * or the call fails.
     */
    private void post(Call<String> call) {
        progressDialog.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                // A null body marks an error status. The message comes from the error body's info
                // field and falls back to 提交失败 if that cannot be read.
                if (response.body() == null) {
                    // the server's reason, e.g. that the record was dealt with meanwhile
                    String info = "提交失败";
                    try {
                        info = new JSONObject(response.errorBody().string()).getString("info");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SJExApi.toast(activity, info);
                    return;
                }
                SJExApi.toast(activity, "提交成功");
                // The result is set before finish so it reaches the caller.
                setResult(66666);
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                SJExApi.toast(activity, "提交失败，请检查网络");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the new-record mode started the client.
        if (myLocationClient != null) {
            myLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen without a result, so the caller sees no 66666.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
