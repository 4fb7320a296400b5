/*
 * Robolectric tests for CreateRecordActivity, which creates, deals with or unlocks an
 * illegal-parking record depending on the extras each test passes, and for
 * HistoryRecordHandleActivity, which shows the outcome. Each test acts through the screens and
 * then checks the server directly with record() and records(). Those helpers call
 * Session.sjRetrofit synchronously with the V3 header map and parse the body with SJExApi's Gson.
 * open() builds a screen from the intent a caller would start, and submit() requires the screen to
 * finish itself with result code 66666. complaintToRecordDealtWith feeds that code back into
 * ComplaintsActivity with receiveResult so the complaint list reloads. Validation refusals are
 * asserted through their toast text.
 */
package com.sj33333.patrol.complaints;

import static com.sj33333.patrol.complaints.ComplaintsTest.item;
import static com.sj33333.patrol.complaints.ComplaintsTest.row;
import static com.sj33333.patrol.complaints.ComplaintsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.ComplaintsActivity;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.PictureShowActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.adapters.BaseRecycleViewAdapter;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.personal.SignInActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Creating, dealing with and unlocking illegal-parking records, and viewing them.
 */
public class RecordTest extends ServerTest {

    /**
     * Building from the exact intent the list started passes the same extras, such as the plate or
     * record id, that the screen would get in the app.
     */
    private static CreateRecordActivity open(Intent intent) {
        return Robolectric.buildActivity(CreateRecordActivity.class, intent).setup().get();
    }

    /**
     * Waits for the activity to finish itself, which a refused submit never does, then checks the
     * result code the list screens receive back.
     */
    private static void submit(CreateRecordActivity activity) {
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(66666, shadowOf(activity).getResultCode());
    }

    /**
     * Reads the record by id from the server, so the assertions do not depend on what any screen
     * shows. execute() blocks the test thread for the HTTP round trip.
     */
    private HistoryRecordBean.ListBean record(int id) throws Exception {
        return SJExApi.getGson().fromJson(Session.sjRetrofit.getRecord(SJExApi.getHeaderMapV3(context), id).execute().body(),
                HistoryRecordBean.ListBean.class);
    }

    /**
     * The records of a plate not yet dealt with, newest first.
     */
    private HistoryRecordBean records(String plate) throws Exception {
        return SJExApi.getGson().fromJson(Session.sjRetrofit.historyRecord(SJExApi.getHeaderMapV3(context), new PostData()
                .add("car_number", plate).add("is_deal", "2").getMap()).execute().body(), HistoryRecordBean.class);
    }

    @Test
    public void complaintToRecordDealtWith() throws Exception {
        signIn("admin");
        ComplaintsActivity list = ComplaintsTest.open();
        // 创建违停 on the newest untreated complaint starts CreateRecordActivity for result with
        // request code 6666, and the plate arrives prefilled.
        row(list, 0, 0).findViewById(R.id.text_activity_complaints_newrecord).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(6666, started.requestCode);
        CreateRecordActivity create = open(started.intent);
        LinearLayout types = create.findViewById(R.id.ll_type);
        // Waits for the four type choices to load before picking choice 1. The deal screen later
        // shows 压线停车 in the record summary.
        waitFor(() -> types.getChildCount() == 4);
        assertEquals("粤A12345", text(create, R.id.et_car_number));
        types.getChildAt(1).performClick();
        submit(create);

        // the complaint is in hand, with its record to deal with
        shadowOf(list).receiveResult(started.intent, 66666, null);
        waitFor(() -> rows(list, 1) == 10);
        assertEquals(8, rows(list, 0));
        View complaint = row(list, 1, 0);
        assertEquals("处理违停", text(complaint, R.id.text_activity_complaints_newrecord));
        // records() lists the plate's pending records newest first, so entry 0 is the one just
        // created.
        int id = records("粤A12345").getList().get(0).getId();

        complaint.findViewById(R.id.text_activity_complaints_newrecord).performClick();
        started = shadowOf(list).getNextStartedActivityForResult();
        // The deal action passes the new record's id in the ASDFASDFSDF22 extra.
        assertEquals(id, started.intent.getIntExtra("ASDFASDFSDF22", 0));
        CreateRecordActivity deal = open(started.intent);
        RecyclerView dealTypes = deal.findViewById(R.id.rv_deal);
        // Waits for the three deal types and for the record summary that includes the type picked
        // at creation.
        waitFor(() -> dealTypes.getAdapter().getItemCount() == 3 && text(deal, R.id.tv_record).contains("压线停车"));
        deal.findViewById(R.id.btn_submit).performClick();
        // Submitting with no deal type ticked is refused by toast, and the screen stays open.
        assertEquals("请选择处理类型", ShadowToast.getTextOfLatestToast());
        // 罚款, 其他金额 with no amount, then 50元 with the payment asked for at submit
        item(dealTypes, 1).findViewById(R.id.cb_chooseresult).performClick();
        RadioGroup options = item(dealTypes, 1).findViewById(R.id.rg_option);
        // Option 1 takes a typed amount; left empty, the submit is refused with a request for the
        // amount.
        options.getChildAt(1).performClick();
        deal.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入金额（单位元）", ShadowToast.getTextOfLatestToast());
        // Option 0 is the fixed 50元. The submit then opens a dialog, and its bnt_oo button
        // completes it, finishing with 66666.
        options.getChildAt(0).performClick();
        deal.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bnt_oo).performClick();
        waitFor(deal::isFinishing);
        assertEquals(66666, shadowOf(deal).getResultCode());

        // dealt with: the complaint shows its record, offline payment awaiting review
        shadowOf(list).receiveResult(started.intent, 66666, null);
        // Once handled, the complaint heads tab 2 (9 to 10). Its 查看违停 opens
        // HistoryRecordHandleActivity with the same record id in history_id.
        waitFor(() -> rows(list, 2) == 10);
        row(list, 2, 0).findViewById(R.id.text_activity_complaints_newrecord).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(id, view.getIntExtra("history_id", 0));
        HistoryRecordHandleActivity handle = Robolectric.buildActivity(HistoryRecordHandleActivity.class, view).setup().get();
        waitFor(() -> text(handle, R.id.tv_deal).length() > 0);
        // Only the prefix is compared because the handling time varies. tv_unlock stays GONE for
        // this record, which was never unlocked.
        assertTrue(text(handle, R.id.tv_deal).startsWith("处理状态：线下缴费，待审核\n处理方式：罚款 50元\n处理时间："));
        assertEquals(View.GONE, handle.findViewById(R.id.tv_unlock).getVisibility());
    }

    @Test
    @Config(shadows = SignInActivityTest.StreetGeocoder.class)
    public void recordForAPlateWithPhotoAndScore() throws Exception {
        signIn("admin");
        // Counting the plate's pending records first lets the end check expect exactly one more.
        int before = records("粤B67890").getCount();
        locate(22.81, 113.29);
        CreateRecordActivity create = open(new Intent(context, CreateRecordActivity.class).putExtra("car", "粤B67890"));
        LinearLayout types = create.findViewById(R.id.ll_type);
        waitFor(() -> types.getChildCount() == 4);
        types.getChildAt(0).performClick();

        // a picked photo joins the grid and opens full screen
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Before any photo the grid holds just its add tile at position 0. Tapping it and choosing
        // btn_pick_photo starts an ACTION_GET_CONTENT picker for result.
        RecyclerView photos = create.findViewById(R.id.rv_photos);
        item(photos, 0).findViewById(R.id.iv_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Writes a real 64x48 JPEG to the cache dir, so the file URI returned as the picker's
        // result points at a decodable image.
        File picture = new File(context.getCacheDir(), "seen.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked photo takes position 0 and the add tile moves behind it, so the grid goes
        // from 1 item to 2.
        assertEquals(2, photos.getAdapter().getItemCount());
        item(photos, 0).findViewById(R.id.iv_img).performClick();
        Intent full = shadowOf(create).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), full.getComponent().getClassName());
        PictureShowActivity show = Robolectric.buildActivity(PictureShowActivity.class, full).setup().get();
        ViewPager pager = show.findViewById(R.id.vp_picture);
        // The full-screen pager holds just the one picked photo, and tapping its rl container
        // closes the viewer.
        assertEquals(1, pager.getAdapter().getCount());
        pager.findViewById(R.id.rl).performClick();
        assertTrue(show.isFinishing());

        // the points, typed: over 100 is refused
        RecyclerView scores = create.findViewById(R.id.rv_score);
        // Score item 3 opens a dialog for typed points. 120 is refused by toast; 30 is accepted
        // and shown as the item's first child.
        item(scores, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText points = dialog.findViewById(R.id.et_message_dialog);
        points.setText("120");
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
        assertEquals("填写分数不能超过100分", ShadowToast.getTextOfLatestToast());
        points.setText("30");
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
        TextView custom = (TextView) ((ViewGroup) item(scores, 3)).getChildAt(0);
        waitFor(() -> custom.getText().toString().equals("30"));
        // Waits until SJExApi.lat holds the located latitude, so the submit carries 22.81 and
        // 113.29.
        waitFor(() -> SJExApi.lat == 22.81);
        submit(create);

        HistoryRecordBean after = records("粤B67890");
        assertEquals(before + 1, after.getCount());
        HistoryRecordBean.ListBean record = after.getList().get(0);
        // Type choice 0 is stored as [占用消防通道], score1 as 30, and the one photo as a single entry.
        // The address is the one the shadowed geocoder gives for these coordinates.
        assertEquals("[占用消防通道] 30 1", record.getType() + " " + record.getScore1() + " " + record.getPhoto().size());
        assertEquals("22.81 113.29 广东省佛山市顺德区德和路1号", record.getLat() + " " + record.getLng() + " " + record.getAddress());
    }

    @Test
    public void typingOnPastTheScoreWarningKeepsTheDialog() throws Exception {
        signIn("admin");
        CreateRecordActivity create = open(new Intent(context, CreateRecordActivity.class).putExtra("car", "粤B67890"));
        RecyclerView scores = create.findViewById(R.id.rv_score);
        // The score list must be bound before its item 3 can be laid out and clicked.
        waitFor(() -> scores.getAdapter() != null && scores.getAdapter().getItemCount() == 4);
        Thread.sleep(BaseRecycleViewAdapter.DELAY); // a row click within 300 ms of an earlier test's is dropped
        item(scores, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText points = dialog.findViewById(R.id.et_message_dialog);
        // Typing one digit at a time passes 100 at "123" and goes on to 123456789012, which is
        // also above int's 2147483647. Confirming must still show the over-100 toast and leave the
        // dialog showing.
        for (char digit : "123456789012".toCharArray()) {
            points.append(String.valueOf(digit));
        }
        dialog.findViewById(R.id.tv_confirm_dialog).performClick();
        assertEquals("填写分数不能超过100分", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyPlateOrTypeSendsNothing() throws Exception {
        signIn("patrol");
        int before = records("粤D00001").getCount();
        CreateRecordActivity create = open(new Intent(context, CreateRecordActivity.class));
        LinearLayout types = create.findViewById(R.id.ll_type);
        waitFor(() -> types.getChildCount() == 4);
        // Signed in as patrol, the score section is GONE.
        assertEquals(View.GONE, create.findViewById(R.id.ll_score).getVisibility());
        // With type 0 ticked but no plate, the submit is refused for the empty plate.
        types.getChildAt(0).performClick();
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("车牌号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_car_number)).setText("粤D00001");
        // A second tap on type 0 unticks it, so this submit has a plate but no type and is refused
        // for that.
        types.getChildAt(0).performClick();
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择违停类型", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(create.isFinishing());
        // The unchanged count shows that neither refused submit created a record.
        assertEquals(before, records("粤D00001").getCount());
    }

    @Test
    public void unlockThenViewTheUnlock() throws Exception {
        signIn("admin");
        // Record id 1 in ASDFASDFSDF22, together with isUnlockLock 1, opens the unlock form. The
        // form loads that record and fills in its plate.
        Intent intent = new Intent(context, CreateRecordActivity.class).putExtra("ASDFASDFSDF22", 1).putExtra("isUnlockLock", 1);
        CreateRecordActivity unlock = open(intent);
        waitFor(() -> text(unlock, R.id.et_car_number).equals("粤A12345"));
        ((EditText) unlock.findViewById(R.id.et_remark)).setText("车主已缴费");
        submit(unlock);
        HistoryRecordBean.ListBean record = record(1);
        // After the unlock, the server's new_is_lock for record 1 reads 2.
        assertEquals(2, record.getNew_is_lock());

        // unlocking it again is refused, and the screen stays
        CreateRecordActivity again = open(intent);
        waitFor(() -> text(again, R.id.et_car_number).equals("粤A12345"));
        again.findViewById(R.id.btn_submit).performClick();
        // The refusal comes back from the server asynchronously, so the toast is polled for. The
        // screen must stay open.
        waitFor(() -> "该车辆未锁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // the lock list's 开锁详情: the record passed, with its unlock
        HistoryRecordHandleActivity handle = Robolectric.buildActivity(HistoryRecordHandleActivity.class,
                new Intent(context, HistoryRecordHandleActivity.class).putExtra("bean", record).putExtra("entryType", 1)).setup().get();
        assertEquals("粤A12345", text(handle, R.id.tv_car_number));
        assertEquals("处理状态：未处理", text(handle, R.id.tv_deal));
        assertTrue(text(handle, R.id.tv_unlock).startsWith("开锁人：王队长\n开锁时间："));
        assertTrue(text(handle, R.id.tv_unlock).endsWith("\n开锁备注：车主已缴费"));
        LinearLayout photos = handle.findViewById(R.id.ll_photos);
        // Tapping photo child 1 gives the title 2/2, so the preview gets both photos and starts at
        // the tapped one.
        photos.getChildAt(1).performClick();
        ReplyPicPreview2Activity preview = Robolectric.buildActivity(ReplyPicPreview2Activity.class,
                shadowOf(handle).getNextStartedActivity()).setup().get();
        android.support.v7.widget.Toolbar toolbar = preview.findViewById(R.id.toolbar_activity_reply_pic_preview2);
        assertEquals("2/2", toolbar.getTitle().toString());

        // Opening by an id the server does not have, 9999, ends in the not-found toast.
        Robolectric.buildActivity(HistoryRecordHandleActivity.class,
                new Intent(context, HistoryRecordHandleActivity.class).putExtra("history_id", 9999)).setup();
        waitFor(() -> "没有找到该违停记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
