/*
 * Home screen after login. It reads the user passed as userBeanParcelable, shows their nickname
 * and builds a two-column grid of feature tiles, each naming the activity it opens and optionally
 * a web address. The statistics and sign-in tiles appear only when the user's tj_level or
 * open_daja is 1. On every resume it fetches counts from the server, writes them into three tile
 * beans kept as fields, notifies the adapter and shows or hides the notice badge. It registers
 * with EventBus so it can close itself on a PostData event, starts plate recognition through
 * LprManager and releases both in onDestroy.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ItemMainUIAdapter;
import com.sj33333.patrol.beans.ComplaintsCount;
import com.sj33333.patrol.beans.MainListBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.tools.LprManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * These view fields are package-private and not assigned in this class because
     * MainActivity$$ViewInjector fills them during ButterKnife.inject.
     */
    Toolbar toolbar;
    RecyclerView mRy;
    TextView tv_Name;
    private ArrayList<MainListBean> list;
    private ItemMainUIAdapter adapter;
    private static final int ZHIHU = 232;
    private UserBean userBean;
    /**
     * Time of the last back press that showed the exit hint, used by onBackPressed to detect a
     * second press within 2000 ms.
     */
    private long mPressedTime;
    /**
     * Tile beans kept so onResume can update their counts in place: complaintsBean gets count,
     * addressBookBaen temporary_count and warningTipsBaen alert_wait.
     */
    private MainListBean complaintsBean;
    private MainListBean addressBookBaen;
    private MainListBean warningTipsBaen;
    private Context context = this;
    private Activity activity = this;
    //用户通知数量
    FrameLayout fl_notice_count;
    TextView text_UserNoticeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main21);
        // Must run right after setContentView and before any view field is used, since it assigns
        // toolbar, mRy, tv_Name and the notice views.
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so OnEvent receives posts only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.app_name), false);
        // The user from the launching intent is also stored through SJExApi, and its nickname is
        // shown.
        userBean = getIntent().getParcelableExtra("userBeanParcelable");
        SJExApi.setUserBean(userBean);
        tv_Name.setText(userBean.getNickname());
        // initList reads userBean, so it has to run after the bean is assigned.
        initList();
        checkUpdate();
        PushAgent.getInstance(context).onAppStart();

        //初始化车牌识别功能
        LprManager.initORC(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        PostData postData = new PostData();
        // A stored TemporaryTime of 0, the default, means none, and temporary_time is then left
        // out of the request.
        long time = SJExApi.getSP(context, "TemporaryTime", 0L);
        if (time != 0) {
            postData.add("temporary_time", time + "");
        }
        /**
         * 获取投诉记录数量*/
        Session.sjRetrofit.getComplaintsCount(SJExApi.getHeaderMapV3(context), postData.getMap()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Parsing and view updates are wrapped, so an exception from a malformed reply is
                // printed and the screen keeps running.
                try {
                    Logger.json(response.body());
                    ComplaintsCount complaintsCount = SJExApi.getGson().fromJson(response.body(), ComplaintsCount.class);
                    // These beans are the same objects held in list, so setting counts and then
                    // notifying the adapter redraws those tiles; they are null only before
                    // initList has run.
                    if (complaintsBean != null) {
                        complaintsBean.setCount(complaintsCount.getCount());
                    }
                    if (addressBookBaen != null) {
                        addressBookBaen.setCount(complaintsCount.getTemporary_count());
                    }
                    if (warningTipsBaen != null) {
                        warningTipsBaen.setCount(complaintsCount.getAlert_wait());
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The badge shows the number when it is above 0, e.g. 3 shows "3"; 0 or less
                    // hides it.
                    if (complaintsCount.getUser_notice_count() > 0) {
                        text_UserNoticeCount.setVisibility(View.VISIBLE);
                        text_UserNoticeCount.setText(complaintsCount.getUser_notice_count() + "");
                    } else {
                        text_UserNoticeCount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });

        // Marks the home screen as running. A pending push flag opens ComplaintsActivity once and
        // is cleared first, so later resumes do not open it again.
        Session.hasMain = true;

        if (Session.hasPush) {
            Session.hasPush = false;
            startActivity(new Intent(context, ComplaintsActivity.class));
        }
    }

    //连续点击两次退出应用
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // A second press within 2000 ms exits: presses at 10000 and 11500 differ by 1500 and exit,
        // while 10000 and 12500 differ by 2500 and only show the hint again, restarting the
        // window. Exiting finishes the activity and ends the process.
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            SJExApi.toast(context, "再按一次退出程序");
            mPressedTime = mNowTime;
        } else {//退出程序
            this.finish();
            System.exit(0);
        }
    }

    private void setTitle(String title, boolean backIcon) {
        // The toolbar title is set empty whatever title is passed, and the toolbar becomes the
        // action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (backIcon) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Builds tiles in display order: search, new record, history, temporary report, complaints,
     * then statistics and sign-in when permitted, then warnings and personal center. Tiles with a
     * URL open WebActivity with that address.
     */
    private void initList() {
        list = new ArrayList<MainListBean>();
        MainListBean parkingSpaceSearchBean = new MainListBean();
        parkingSpaceSearchBean.setTitle("车位车牌查询");
        parkingSpaceSearchBean.setIcon(R.mipmap.main_search);
        parkingSpaceSearchBean.setaClass(ParkingSpaceSearchActivity2.class);
        MainListBean createRecordBean = new MainListBean();
        createRecordBean.setTitle("新建违停记录");
        createRecordBean.setIcon(R.mipmap.main_record);
        createRecordBean.setaClass(CreateRecordActivity.class);
        MainListBean historyRecordBean = new MainListBean();
        historyRecordBean.setTitle("历史违停记录");
        historyRecordBean.setIcon(R.mipmap.main_personal_history);
        historyRecordBean.setaClass(HistoryRecordActivity.class);
        addressBookBaen = new MainListBean();
        addressBookBaen.setTitle("临停报备记录");
        addressBookBaen.setIcon(R.mipmap.main_address_book);
        addressBookBaen.setaClass(CarReportActivity.class);
        complaintsBean = new MainListBean();
        complaintsBean.setTitle("用户投诉");
        complaintsBean.setIcon(R.mipmap.main_complaints);
        complaintsBean.setaClass(NewComplaintsActivity.class);
        MainListBean personalStatisticsBean = new MainListBean();
        personalStatisticsBean.setTitle("数据统计");
        personalStatisticsBean.setUrl("https://portal.example/app/statistics");
        personalStatisticsBean.setIcon(R.mipmap.main_personal_statistics);
        personalStatisticsBean.setaClass(WebActivity.class);
        MainListBean signInBean = new MainListBean();
        signInBean.setTitle("巡逻定位打卡");
        signInBean.setIcon(R.mipmap.main_sgin);
        signInBean.setaClass(SignInActivity.class);
        warningTipsBaen = new MainListBean();
        warningTipsBaen.setTitle("预警提醒");
        warningTipsBaen.setUrl("https://portal.example/app/warningTipsList");
        warningTipsBaen.setIcon(R.mipmap.main_warning_tips);
        warningTipsBaen.setaClass(WebActivity.class);
        MainListBean personalCenterBean = new MainListBean();
        personalCenterBean.setTitle("个人中心");
        personalCenterBean.setIcon(R.mipmap.main_personalcenter);
        personalCenterBean.setaClass(PersonalCenterActivity.class);

        list.add(parkingSpaceSearchBean);
        list.add(createRecordBean);
        list.add(historyRecordBean);
        list.add(addressBookBaen);
        list.add(complaintsBean);
        // With no user bean, the two permission-gated tiles are left out.
        if (userBean != null) {
            if (userBean.getTj_level() == 1) {
                list.add(personalStatisticsBean);
            }
            if (userBean.getOpen_daja() == 1) {
                list.add(signInBean);
            }
        }

        list.add(warningTipsBaen);
        list.add(personalCenterBean);
        initAdapter();
    }


    private void initAdapter() {
        if (adapter == null) {
            adapter = new ItemMainUIAdapter(context, list);
            // Two columns, so tiles fill the grid in pairs in list order.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            mRy.setLayoutManager(manager);
            mRy.setAdapter(adapter);
            mRy.setPadding(0, 10, 0, 10);
            adapter.setOnCall(new ItemMainUIAdapter.OnCall() {
                @Override
                public void onClickItem(MainListBean clickBean, int position) {
                    // A non-empty url opens the tile's activity with title and url extras and no
                    // fade transition. The personal center also receives the user bean, and every
                    // other tile starts its class with a fade.
                    if (clickBean.getUrl().length() > 0) {
                        Intent intent = new Intent(activity, clickBean.getaClass());
                        Bundle bundle = new Bundle();
                        bundle.putString("title", clickBean.getTitle());
                        bundle.putString("url", clickBean.getUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (clickBean.getaClass().equals(PersonalCenterActivity.class)) {
                        Intent intent = new Intent(activity, clickBean.getaClass());
                        intent.putExtra("userBeanParcelable", userBean);
                        startActivity(intent);
                        SJExApi.fadeInFadeOut(activity);
                    } else if (clickBean.getaClass().equals(SignInActivity.class)) {
                        Intent intent = new Intent(context, clickBean.getaClass());
                        startActivity(intent);
                        SJExApi.fadeInFadeOut(activity);
                    } else {
                        startActivity(new Intent(context, clickBean.getaClass()));
                        SJExApi.fadeInFadeOut(activity);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    //绑定控件点击事件
    public void onViewClicked(View view) {
        // The notice badge opens the mailbox page in WebActivity; the user row opens the personal
        // center with the current user, as its tile does.
        switch (view.getId()) {
            case R.id.fl_activity_main_user_notice_count:
                Intent intent1 = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "邮箱信息");
                bundle.putString("url", "https://portal.example/app/UserNotice/list");
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.ll_user:
                Intent intent = new Intent(activity, PersonalCenterActivity.class);
                intent.putExtra("userBeanParcelable", userBean);
                startActivity(intent);
                SJExApi.fadeInFadeOut(activity);
                break;
        }
    }

    // Called when a PostData event is posted; closes this screen when it carries the "main" key
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(PostData postData) {
        // Only the key's presence is checked, not its value.
        if (postData.getMap().containsKey("main")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate and releases the recognizer started by
        // LprManager.initORC.
        EventBus.getDefault().unregister(this);
        LprManager.destory();
    }
}
