/*
 * Looks up parking information either by plate number or by space number and shows what was found.
 * The plate field uses a custom vehicle keyboard or can be filled by plate recognition through
 * LprManager. Once the plate has 7 or more characters, each change queries historyRecordTimes and
 * shows the violation count and blacklist mark. Submit sends search; a parsed result opens
 * ParkingSpaceSearchResultActivity, and otherwise buttons appear for creating a new record or a
 * new space. The view fields are filled by ButterKnife.inject in onCreate and must not be touched
 * before that call.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.CarTimes;
import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.tools.LprManager;
import com.sj33333.patrol.views.PowerfulEditText;
import com.sj33333.patrol.views.carview.VehicleKeyboardHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkingSpaceSearchActivity2 extends BaseActivity {

    /**
     * The view fields below are package-visible so the generated injector can assign them; they
     * stay null until ButterKnife.inject runs.
     */
    Toolbar toolbar;

    EditText etPlateNumber;

    ImageView imgIcon;
    Button btnSubmit;
    RelativeLayout rlPlateNumber;
    PowerfulEditText edit_2;

    RelativeLayout rl_recognize;

    Button tv_newly;

    Button tv_newCw;

    ImageView iv_black;

    TextView tv_Count;
    private Activity activity = this;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_space_search2);
        // Must run right after setContentView, because it finds the views in that layout and wires
        // the three buttons to onViewClicked.
        ButterKnife.inject(this);

        setTitle("车位车牌信息查询", true);

        // Attaches the custom vehicle-plate keyboard to the plate field.
        VehicleKeyboardHelper.bind(etPlateNumber);
        etPlateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num = s.toString();
                // A full 8-character plate turns the field background blue and shows the icon; any
                // other length shows the green background and hides the icon.
                if (s.length() == 8) {
                    rlPlateNumber.setBackgroundResource(R.drawable.btn_round_blue);
                    imgIcon.setVisibility(View.VISIBLE);
                } else {
                    rlPlateNumber.setBackgroundResource(R.drawable.btn_round_green);
                    imgIcon.setVisibility(View.GONE);
                }
                // The maximum length drops to 7 when the text contains 港, 澳 or 学 and is 8
                // otherwise, so such a plate stops at 7 characters.
                if ((num.contains("港") || num.contains("澳") || num.contains("学"))) {
                    etPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                } else {
                    etPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
                Log.i("AAAAA", "onTextChanged: " + s.length());
                // From 7 characters on, every keystroke sends a fresh count query; for example,
                // typing the 7th and then the 8th character sends two requests, and only the reply
                // for the plate still in the field is shown.
                if (s.length() >= 7) {
                    getTimes();
                } else {
                    // Below 7 characters the count, the blacklist mark and both create buttons are
                    // hidden, so results from an earlier plate are not left on screen.
                    iv_black.setVisibility(View.INVISIBLE);
                    tv_Count.setVisibility(View.INVISIBLE);
                    tv_newly.setVisibility(View.INVISIBLE);
                    tv_newCw.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_recognize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts plate recognition; the result comes back through onActivityResult.
                LprManager.openAll(ParkingSpaceSearchActivity2.this);
            }
        });
    }

    private void checkViewState(String plateNumber) {
        if (plateNumber.length() >= 7) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Same toolbar setup as on the other screens: the title falls back to empty, and isBack turns
     * on the up arrow.
     */
    private void setTitle(String title, boolean isBack) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (isBack) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(activity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes takes focus away from the plate field.
        etPlateNumber.clearFocus();
        return super.onTouchEvent(event);
    }

    /**
     * Handles the three buttons that the injector wires up, told apart by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                etPlateNumber.clearFocus();
                postData();
                break;
            case R.id.text_activity_start_newly:
                // Creating a new record needs a non-empty plate, which is passed to
                // CreateRecordActivity as the "car" extra.
                String et_newly = etPlateNumber.getText().toString().trim();
                if (TextUtils.isEmpty(et_newly)) {
                    SJExApi.toast(context, "车位或车牌号码不能为空！");
                    return;
                }
                if (et_newly.length() != 0) {
                    Intent intent = new Intent(context, CreateRecordActivity.class);
                    intent.putExtra("car", et_newly);
                    startActivity(intent);
                }
                break;
            case R.id.text_activity_start_newcw:
                // The space number is passed exactly as typed, even when empty, with isShow false
                // and type 1.
                String edit2 = edit_2.getText().toString().trim();
                Intent intent = new Intent(context, ParkingManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow", false);
                bundle.putString("chewei", edit2);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void postData() {
        KeyboardUtils.hideSoftInput(activity);
        String et_plate = etPlateNumber.getText().toString().trim();
        String edit2 = edit_2.getText().toString().trim();
        // The empty-input message is shown only when both the plate and the space number are
        // empty.
        if (TextUtils.isEmpty(et_plate) & TextUtils.isEmpty(edit2)) {
            SJExApi.toast(context, "车位或车牌号码不能为空！");
            return;
        }
        PostData postData = new PostData();
        // When a plate is present it is the only key sent; the space number is considered only
        // when the plate is empty.
        if (et_plate.length() != 0) {
            postData.add("car_number", et_plate);
        } else {
            if (!SJExApi.isEmpty(edit2))
                postData.add("place_number", edit2);
        }

        Session.sjRetrofit.search(SJExApi.getHeaderMapV3(activity), postData.getMap())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.i(response.body());
                        Logger.json(response.body());
                        ParkingInfoBean searchBean = null;
                        try {
                            // A body that does not parse as a JSON object throws here and is
                            // treated the same as a not-found result.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // An empty photo field is replaced by an empty array so Gson can parse it
                            if (jsonObject.has("park_photo_url")) {
                                String photoData = jsonObject.getString("park_photo_url");
                                if (photoData == null || photoData.equals("")) {
                                    jsonObject.put("park_photo_url", new JSONArray());
                                }
                            }
                            // The possibly changed JSON object is written back to a string so that
                            // Gson parses the version with the array in it.
                            searchBean = SJExApi.getGson().fromJson(jsonObject.toString(), ParkingInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_newly.setVisibility(View.VISIBLE);
                            tv_newCw.setVisibility(View.VISIBLE);
                            SJExApi.toast(context, "没有查询到该车位/车牌信息");
                            return;
                        }

                        if (searchBean == null) {
                            tv_newly.setVisibility(View.VISIBLE);
                            tv_newCw.setVisibility(View.VISIBLE);
                            SJExApi.toast(context, "没有查询到该车位/车牌信息");
                        } else {
                            tv_newly.setVisibility(View.INVISIBLE);
                            tv_newCw.setVisibility(View.INVISIBLE);

                            Intent intent = new Intent(context, ParkingSpaceSearchResultActivity.class);
                            // The whole bean is passed under the key "sdfsdfsdf", so
                            // ParkingSpaceSearchResultActivity must read the same key.
                            intent.putExtra("sdfsdfsdf", searchBean);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed search only logs; the create buttons stay as they were.
                        t.printStackTrace();
                    }
                });
    }

    private void getTimes() {
        // The plate is read once and kept as final, so the count's click listener opens the
        // history for the plate that was queried.
        final String plate = etPlateNumber.getText().toString().trim();
        Session.sjRetrofit.historyRecordTimes(SJExApi.getHeaderMapV3(context), plate).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.i(response.body());
                // A reply for a plate no longer in the field is dropped.
                if (!plate.equals(etPlateNumber.getText().toString().trim())) {
                    return;
                }
                CarTimes times = null;
                try {
                    times = SJExApi.getGson().fromJson(response.body(), CarTimes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that Gson cannot parse is shown as zero violations with no blacklist
                // mark, and the count is not clickable.
                if (times == null) {
                    tv_Count.setVisibility(View.VISIBLE);
                    tv_Count.setClickable(false);
                    tv_Count.setText("违 0 次");
                    iv_black.setVisibility(View.INVISIBLE);
                } else {
                    // A blacklist value of 1 shows the blacklist mark; any other value hides it.
                    if (times.getBlacklist() == 1) {//在黑名单内
                        iv_black.setVisibility(View.VISIBLE);
                    } else {
                        iv_black.setVisibility(View.INVISIBLE);
                    }
                    try {
                        tv_Count.setClickable(true);
                        tv_Count.setText("违 " + times.getTimes() + " 次");
                        tv_Count.setVisibility(View.VISIBLE);
                        tv_Count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HistoryRecordActivity.class);
                                intent.putExtra("sdfjsakdhfk", plate);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!plate.equals(etPlateNumber.getText().toString().trim())) {
                    return;
                }
                // A failure whose message contains "204" counts as zero violations and leaves the
                // count not clickable; any other failure shows a toast and hides both the count
                // and the mark.
                if (t.getMessage() != null && t.getMessage().contains("204")) {
                    tv_Count.setVisibility(View.VISIBLE);
                    tv_Count.setClickable(false);
                    tv_Count.setText("违 0 次");
                    iv_black.setVisibility(View.INVISIBLE);
                } else {
                    SJExApi.toast(context, "没有查询到违停次数");
                    tv_Count.setVisibility(View.INVISIBLE);
                    iv_black.setVisibility(View.INVISIBLE);
                }
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 602/601 with a non-null Intent is handled; other request and result codes
        // are ignored.
        if (requestCode == LprManager.REQUEST_CODE && resultCode == LprManager.RESULT_CODE) {
            if (data != null) {
                String resultNumber = LprManager.getNumber(data, context);
                // Setting the recognized plate fires the TextWatcher, which updates the field's
                // look and, from 7 characters on, sends the count query.
                etPlateNumber.setText(resultNumber);
                SJExApi.toast(this, "请核对车牌");
            }
        }
    }
}
