/*
 * Shows the details of one parking query result. onCreate reads a ParkingInfoBean from the
 * launching Intent under KEY, fills the bound views from it, wires the click handlers, and then
 * builds the two lists in initAdapter. The field bean is the shared state: the remark and photo
 * editors are started for a result, and onActivityResult writes their answers back into bean
 * before redrawing. Calls are placed through a confirmation dialog and a CALL_PHONE check in
 * toCall. onViewClicked opens other screens, reading the bean again from the Intent.
 */
package com.sj33333.patrol.acitvities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.adapters.ParkingSpaceSearchAdapter;
import com.sj33333.patrol.adapters.ParkingSpaceSearchInOrOutAdapter;
import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.views.MyDecoration;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 查询结果
 */
public class ParkingSpaceSearchResultActivity extends BaseActivity {
    /**
     * Extra keys for the three values passed to HistoryParkinglotActivity in onViewClicked: the
     * place id, the position and the place number.
     */
    public static final String PARINGLOT_ID = "10000";
    public static final String PARINGLOT_POS = "10001";
    public static final String PARLINGLOT_NUM = "10002";//泊位名称
    /**
     * Intent extra key under which the ParkingInfoBean arrives. It is read once in onCreate into
     * bean, and read again for each navigation in onViewClicked.
     */
    public static final String KEY = "sdfsdfsdf";
    private static final String TAG = "ParkingSpaceSearchResul";
    /**
     * These view fields are package-visible and left unassigned here because
     * ParkingSpaceSearchResultActivity$$ViewInjector assigns them directly. They stay null until
     * ButterKnife.inject runs in onCreate.
     */
    Toolbar toolbar;
    TextView text_LocationNumber;
    TextView text_Name;
    TextView text_Number;
    ImageView img_Phone;
    TextView text_Phone;
    TextView text_Location;
    TextView text_StartTime;
    TextView text_FinishTime;
    TextView text_Cunmin;
    ImageView textBlackList;
    ImageView textZheng;
    ImageView textTemp;
    TextView textOther;
    TextView textPlaceRemark;
    TextView textPlaceRemarkEdit;
    TextView textSee;
    TextView textCheckIllegalRecord;
    TextView textOutLine;
    RecyclerView mRy;
    RecyclerView mRyInOrOur;
    TextView tv_more;

    ImageView tvCarNumberBlack;
    LinearLayout ll_search_result_time;//时间
    LinearLayout ll_parking_search_more;
    LinearLayout ll_parking_search_type;

    RelativeLayout rl_score;
    TextView tv_now_score;

    ImageView iv_park_photo1;
    ImageView iv_park_photo2;
    ImageView iv_park_photo3;
    TextView tv_park_photo_edit;

    /**
     * Set to the activity itself when the instance is built, so dialogs, Glide and every Intent
     * here use this activity as their Context.
     */
    private Context context = ParkingSpaceSearchResultActivity.this;
    /**
     * The record on screen. onActivityResult changes its place remark and photo list, so later
     * redraws and editor launches see the edited values.
     */
    private ParkingInfoBean bean;
    /**
     * Both adapters are created at most once in initAdapter, and the null checks there keep a
     * second call from adding another divider decoration.
     */
    private ParkingSpaceSearchAdapter adapter;//上面tab集合
    private ParkingSpaceSearchInOrOutAdapter inOrOutAdapter;//下面列表集合
    /**
     * Copy of the bean's photo URLs, shared by the thumbnail click handlers and the photo editor
     * launch. It stays null until setupParkPhotos sees a non-empty list, and is emptied when a
     * later list is empty.
     */
    private ArrayList<String> parkPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_space_search_result);
        // Must run after setContentView, since the injector looks the views up in the inflated
        // layout, and before any view field below is used.
        ButterKnife.inject(this);
        Logger.init(TAG);
        bean = getIntent().getParcelableExtra(KEY);
        Log.i(TAG, "onCreate: " + bean.toString());
        if (bean != null) {
            UserBean userBean = SJExApi.getUserBean();
            if (userBean != null) {
                // The time row is hidden only when the signed-in user's close_time is "1". When
                // there is no user bean, the row stays shown.
                if (userBean.getClose_time().equals("1")) {//查询结果时间关闭
                    ll_search_result_time.setVisibility(View.GONE);
                }
            }
            // INVISIBLE rather than GONE keeps each badge's space, so the neighbouring views do
            // not shift when a badge is absent.
            textBlackList.setVisibility(bean.getIs_blacklist() == 1 ? View.VISIBLE : View.INVISIBLE);
            textZheng.setVisibility(bean.getIs_local() == 1 ? View.VISIBLE : View.INVISIBLE);
            if (bean.getIs_temporary() == 1) {
                textTemp.setVisibility(View.VISIBLE);
                textTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ParkingSpaceSearchResultActivity.this, CarReportActivity.class);
                        intent.putExtra("car_id", bean.getCar_id());
                        startActivity(intent);
                    }
                });
            } else {
                textTemp.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getOwner_remark())) {
                textOther.setText(bean.getOwner_remark());
            }

            if (!TextUtils.isEmpty(bean.getPlace_remark())) {
                textPlaceRemark.setText(bean.getPlace_remark());
            }
            textPlaceRemarkEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The remark editor opens only for a positive lease id, which it receives
                    // under "carId". Request code 0 lines up with the resultCode 0 branch in
                    // onActivityResult.
                    if (bean.getLease_id() > 0) {
                        Intent intent = new Intent(context, PlaceRemarkEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("placeRemark", bean.getPlace_remark());
                        bundle.putInt("carId", bean.getLease_id());

                        intent.putExtras(bundle);
                        ParkingSpaceSearchResultActivity.this.startActivityForResult(intent, 0);
                    } else {
                        SJExApi.toast(context, "操作失败");
                    }
                }
            });

            if (bean.getLease_id() > 0)
                textPlaceRemarkEdit.setVisibility(View.VISIBLE);
            else
                textPlaceRemarkEdit.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bean.getCar_number())) {
                text_Number.setText(bean.getCar_number());
            }
            if (!TextUtils.isEmpty(bean.getPlace_number())) {
                // A place number containing 无 or 临 is shown plain and not clickable. Any other
                // number is drawn in blue and made clickable, and onViewClicked then routes its
                // click to the berth history screen.
                if (bean.getPlace_number().contains("无") ||
                        bean.getPlace_number().contains("临")) {
                    text_LocationNumber.setText(bean.getPlace_number());
                    text_LocationNumber.setClickable(false);
                } else {
                    text_LocationNumber.setClickable(true);
                    text_LocationNumber.setText(bean.getPlace_number());
                    text_LocationNumber.setTextColor(Color.parseColor("#0589e9"));
                }
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                text_Name.setText(bean.getName().trim());
            }
            // Both the icon and the number text open the call dialog, but only when a mobile
            // number exists. With no number, the icon is hidden and no listener is attached.
            if (TextUtils.isEmpty(bean.getMobile())) {
                img_Phone.setVisibility(View.INVISIBLE);
            } else {
                img_Phone.setVisibility(View.VISIBLE);
                text_Phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCall();
                    }
                });
                img_Phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCall();
                    }
                });
            }
            if (!TextUtils.isEmpty(bean.getMobile())) {
                text_Phone.setText(bean.getMobile());
            }
            if (!TextUtils.isEmpty(bean.getPosition())) {
                text_Location.setText(bean.getPosition());
            }
            // Times arrive in seconds and are multiplied by 1000 before millis2String, so
            // 1500000000 is formatted as 1500000000000 ms. A zero value means there is no time,
            // and the label is left as laid out.
            if (bean.getFinish_time() != 0) {
                try {
                    String dateString = TimeUtils.millis2String(bean.getFinish_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    text_FinishTime.setText(dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bean.getStart_time() != 0) {
                try {
                    String dateString = TimeUtils.millis2String(bean.getStart_time() * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                    text_StartTime.setText(dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.e(bean.getIllegal_times() + "");
            // With zero violations the label is hidden but keeps its space. Otherwise it reads
            // 违N次, for example 违3次 for three.
            if (bean.getIllegal_times() == 0) {
                textCheckIllegalRecord.setVisibility(View.INVISIBLE);
            } else {
                textCheckIllegalRecord.setVisibility(View.VISIBLE);
                textCheckIllegalRecord.setText("违" + bean.getIllegal_times() + "次");
            }
            // Compares the finish time in seconds with the next local midnight from getTimesnight.
            // Any finish time up to the end of today, past ones included, therefore shows
            // textOutLine. For example, 18:00 today shows it and 09:00 tomorrow hides it.
            if (bean.getFinish_time() != 0) {
                if (bean.getFinish_time() <= getTimesnight()) {
                    textOutLine.setVisibility(View.VISIBLE);
                } else {
                    textOutLine.setVisibility(View.INVISIBLE);
                }
            }
        }
        textSee.setVisibility(View.GONE);

        // The number blacklist badge is shown only when number_black is "1", and a click on it
        // opens BlacklistActivity with the car number.
        if (bean.getNumber_black().equals("1")) {
            tvCarNumberBlack.setVisibility(View.VISIBLE);
            tvCarNumberBlack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String carNumber = bean.getCar_number();
                    Intent intent = new Intent(context, BlacklistActivity.class);
                    intent.putExtra("carNumber", carNumber);
                    startActivity(intent);
                }
            });
        } else {
            tvCarNumberBlack.setVisibility(View.GONE);
        }
        //停车积分
        String now_score = bean.getNow_score();
        // The score row is shown only when the signed-in user's open_score is "1"; with no user
        // bean it stays hidden. now_score is displayed as it comes, followed by 分.
        boolean isOpenScore = SJExApi.getUserBean() != null && SJExApi.getUserBean().getOpen_score().equals("1");
        if (isOpenScore) {
            rl_score.setVisibility(View.VISIBLE);
            tv_now_score.setText(now_score + "分");
        } else {
            rl_score.setVisibility(View.GONE);
        }

        // Each thumbnail handler reads parkPhotos at click time, so a reload by setupParkPhotos
        // after an edit is picked up without re-attaching listeners.
        setupParkPhotos();
        iv_park_photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three handlers differ only in currentitem, the index the preview opens on:
                // 0, 1 or 2. Each returns early when no photos are loaded.
                if(parkPhotos == null || parkPhotos.size() <= 0){
                    return;
                }
                Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                intent.putStringArrayListExtra("showlist", parkPhotos);
                intent.putExtra("currentitem", 0);
                intent.putExtra("simple","q");
                intent.putExtra("HideDelete", true);
                context.startActivity(intent);
            }
        });

        iv_park_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parkPhotos == null || parkPhotos.size() <= 0){
                    return;
                }
                Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                intent.putStringArrayListExtra("showlist", parkPhotos);
                intent.putExtra("currentitem", 1);
                intent.putExtra("simple","q");
                intent.putExtra("HideDelete", true);
                context.startActivity(intent);
            }
        });

        iv_park_photo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parkPhotos == null || parkPhotos.size() <= 0){
                    return;
                }
                Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                intent.putStringArrayListExtra("showlist", parkPhotos);
                intent.putExtra("currentitem", 2);
                intent.putExtra("simple","q");
                intent.putExtra("HideDelete", true);
                context.startActivity(intent);
            }
        });

        // Sends the current photo list, which is null when no photos were ever loaded, together
        // with the car id. Request code 1 lines up with the resultCode 1 branch in
        // onActivityResult, and the link is visible only for a positive car id.
        tv_park_photo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParkPhotoEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("parkPhotos", parkPhotos);
                bundle.putInt("carId", bean.getCar_id());
                intent.putExtras(bundle);
                ParkingSpaceSearchResultActivity.this.startActivityForResult(intent, 1);
            }
        });
        if (bean.getCar_id() > 0) {
            tv_park_photo_edit.setVisibility(View.VISIBLE);
        } else {
            tv_park_photo_edit.setVisibility(View.GONE);
        }
        initAdapter();
        setTitle("查询结果", true);
        PushAgent.getInstance(context).onAppStart();
    }

    //打电话
    private void toCall() {
        // Asks for confirmation before dialling. On confirm, it dials at once when CALL_PHONE is
        // already granted, and otherwise requests the permission through AndPermission.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("您确定拨打" + bean.getMobile() + "吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            ParkingSpaceSearchResultActivity.this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                        } else {
                            AndPermission.with(context)
                                    .requestCode(399)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .callback(new PermissionListener() {
                                        @Override
                                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                            // The callback acts only for the same request code 399
                                            // given to requestCode, and re-checks the permission
                                            // before starting ACTION_CALL. A denial reaches
                                            // onFailed, which does nothing, so no call is placed.
                                            if (requestCode == 399) {
                                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                    ParkingSpaceSearchResultActivity.this.startActivity(new Intent(Intent.ACTION_CALL,
                                                            Uri.parse("tel:" + bean.getMobile())));
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailed(int requestCode, List<String> deniedPermissions) {

                                        }
                                    }).start();

                        }

                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Copies the bean's photo URLs into parkPhotos and shows one thumbnail per URL, up to three.
     * With three or more URLs only the first three are loaded. A null or empty list hides all
     * three views and empties parkPhotos.
     */
    protected void setupParkPhotos() {
        if (bean.getPark_photo_url() != null && bean.getPark_photo_url().size() > 0) {
            parkPhotos = new ArrayList<>();
            List<String> park_photo_url = bean.getPark_photo_url();
            if (park_photo_url != null) {
                for (String photo : park_photo_url) {
                    parkPhotos.add(photo);
                }
            }

            // All three views are hidden before the matching ones are shown again. This way a
            // shorter list after an edit leaves no old thumbnail visible: going from 3 photos to 1
            // hides views 2 and 3 and reloads view 1.
            iv_park_photo1.setVisibility(View.GONE);
            iv_park_photo2.setVisibility(View.GONE);
            iv_park_photo3.setVisibility(View.GONE);
            if (bean.getPark_photo_url().size() == 1) {
                iv_park_photo1.setVisibility(View.VISIBLE);
                Glide.with(context).load(bean.getPark_photo_url().get(0)).centerCrop().into(iv_park_photo1);
            } else if (bean.getPark_photo_url().size() == 2) {
                iv_park_photo1.setVisibility(View.VISIBLE);
                iv_park_photo2.setVisibility(View.VISIBLE);
                Glide.with(context).load(bean.getPark_photo_url().get(0)).centerCrop().into(iv_park_photo1);
                Glide.with(context).load(bean.getPark_photo_url().get(1)).centerCrop().into(iv_park_photo2);
            } else {
                iv_park_photo1.setVisibility(View.VISIBLE);
                iv_park_photo2.setVisibility(View.VISIBLE);
                iv_park_photo3.setVisibility(View.VISIBLE);
                Glide.with(context).load(bean.getPark_photo_url().get(0)).centerCrop().into(iv_park_photo1);
                Glide.with(context).load(bean.getPark_photo_url().get(1)).centerCrop().into(iv_park_photo2);
                Glide.with(context).load(bean.getPark_photo_url().get(2)).centerCrop().into(iv_park_photo3);
            }
        } else {
            //没有图片
            if (parkPhotos != null) {
                parkPhotos.clear();
            }
            iv_park_photo1.setVisibility(View.GONE);
            iv_park_photo2.setVisibility(View.GONE);
            iv_park_photo3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code the child screen set: 0 carries a new placeRemark and 1 a
        // new parkPhotos list. bean is updated first, so later editor launches send the edited
        // values. A null data Intent changes nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == 0) {
                String placeRemark = bundle.getString("placeRemark");
                if (placeRemark != null) {
                    bean.setPlace_remark(placeRemark);
                    textPlaceRemark.setText(placeRemark);
                }
            } else if (resultCode == 1) {
                ArrayList<String> parkPhotoUrls = bundle.getStringArrayList("parkPhotos");
                bean.setPark_photo_url(parkPhotoUrls);
                setupParkPhotos();
            }
        }
    }

    /**
     * The month-card section is shown whenever vip_data exists, but mRy is filled only when its
     * list is non-empty, so an empty list leaves the section visible with no rows. The in/out
     * section and its more link depend on whether inout_data is non-null, and the link opens
     * InAndOutListActivity with the car number.
     */
    private void initAdapter() {
        if (bean != null) {
            ParkingInfoBean.VipDataBean vip_data = bean.getVip_data();
            if (vip_data != null) {
                ll_parking_search_type.setVisibility(View.VISIBLE);
                List<ParkingInfoBean.VipDataBean.MonthCardListBean> monthCardLists = vip_data.getMonthCardList();
                if (monthCardLists != null && monthCardLists.size() > 0) {
                    if (adapter == null) {
                        adapter = new ParkingSpaceSearchAdapter(monthCardLists, R.layout.item_parking_space_search_type, BR.monthCard);
                        mRy.setLayoutManager(new LinearLayoutManager(context));
                        //添加分割线
                        MyDecoration decoration = new MyDecoration(context, new ColorDrawable(Color.parseColor("#D0D0D0")), LinearLayoutManager.VERTICAL);
                        // The divider is grey, drawn one unit wide, with 40 margin on the left and
                        // right.
                        decoration.setMargin(40, 0, 40, 0);
                        decoration.setWidth(1);
                        mRy.addItemDecoration(decoration);
                        mRy.setAdapter(adapter);
                    }
                }

            } else {
                ll_parking_search_type.setVisibility(View.GONE);
            }
            List<ParkingInfoBean.InoutDataBean> inout_data = bean.getInout_data();
            if (inout_data != null) {
                tv_more.setVisibility(View.VISIBLE);
                ll_parking_search_more.setVisibility(View.VISIBLE);
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String carNumber = bean.getCar_number();
                        Intent intent = new Intent(context, InAndOutListActivity.class);
                        intent.putExtra("carNumber", carNumber);
                        startActivity(intent);
                    }
                });
                if (inOrOutAdapter == null) {
                    inOrOutAdapter = new ParkingSpaceSearchInOrOutAdapter(inout_data, R.layout.item_parking_space_search_in_or_out_type, BR.inout);
                    mRyInOrOur.setLayoutManager(new LinearLayoutManager(context));
                    mRyInOrOur.setAdapter(inOrOutAdapter);
                }
            } else {
                tv_more.setVisibility(View.GONE);
                ll_parking_search_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the next local midnight as seconds since the epoch. Setting HOUR_OF_DAY to 24 lets
     * the lenient Calendar roll over to 00:00 of the following day, and the minutes, seconds and
     * milliseconds are then zeroed. For example, at 10:30 the result is 00:00:00.000 tomorrow,
     * divided by 1000.
     */
    public static int getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);//时
        cal.set(Calendar.SECOND, 0);//秒
        cal.set(Calendar.MINUTE, 0);//分
        cal.set(Calendar.MILLISECOND, 0);//毫秒
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * The title is put on the toolbar before the toolbar becomes the support action bar. When
     * isShowIcon is true, the up arrow is enabled, and onOptionsItemSelected handles its click as
     * home.
     */
    private void setTitle(String title, boolean isShowIcon) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (isShowIcon) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen with the same fade transition that the back key uses.
        if (id == android.R.id.home) {
            finish();
            SJExApi.fadeInFadeOut(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(this);
    }

    /**
     * Click target for the eight views the injector routes here. Every case reads a fresh
     * ParkingInfoBean from the Intent under KEY, so edits written into bean by onActivityResult
     * are not seen here. The fields these cases use (car id, car number, owner id, place data) are
     * not among the edited ones.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The number and the car icon open CarInfoActivity with the car id, passed under the
            // key string shown.
            case R.id.text_activity_parking_space_search_result_number:
            case R.id.iv_car_icon:
                ParkingInfoBean intentBean = getIntent().getParcelableExtra(KEY);
                Intent carIntent = new Intent(context, CarInfoActivity.class);
                carIntent.putExtra("sdfxasdhfahsdihf", intentBean.getCar_id());
                startActivity(carIntent);
                break;
            case R.id.text_activity_parking_space_search_result_name:
            case R.id.iv_user_header:
                if (bean != null) {
                    // Nothing opens for an owner id of zero. Otherwise the owner id is passed to
                    // UserInfoActivity under the key "carId".
                    if (bean.getOwner_id() != 0) {
                        ParkingInfoBean ownerBean = getIntent().getParcelableExtra(KEY);
                        Intent userIntent = new Intent(context, UserInfoActivity.class);
                        userIntent.putExtra("carId", ownerBean.getOwner_id());
                        startActivity(userIntent);
                    }
                }
                break;
            // The see label and the violation count both open HistoryRecordActivity with the car
            // number.
            case R.id.text_activity_parking_space_search_result_see:
            case R.id.text_activity_parking_space_search_result_checkIllegalRecord:
                ParkingInfoBean recordBean = getIntent().getParcelableExtra(KEY);
                Intent recordIntent = new Intent(context, HistoryRecordActivity.class);
                recordIntent.putExtra("sdfjsakdhfk", recordBean.getCar_number());
                startActivity(recordIntent);
                break;
            case R.id.text_activity_parking_space_search_result_create:
                ParkingInfoBean createBean = getIntent().getParcelableExtra(KEY);
                Intent createIntent = new Intent(context, CreateRecordActivity.class);
                createIntent.putExtra("car", createBean.getCar_number());
                startActivity(createIntent);
                break;
            // The injector always attaches this listener, but setClickable(false) in onCreate runs
            // afterwards and stops clicks for place numbers containing 无 or 临.
            case R.id.text_activity_parking_space_search_result_location_number:
                //泊位记录接口
                ParkingInfoBean lotBean = getIntent().getParcelableExtra(KEY);
                Intent intent = new Intent(context, HistoryParkinglotActivity.class);
                intent.putExtra(PARINGLOT_ID, lotBean.getPlace_id());
                intent.putExtra(PARLINGLOT_NUM, lotBean.getPlace_number());
                intent.putExtra(PARINGLOT_POS, lotBean.getPosition());
                startActivity(intent);
                break;
        }
    }

}
