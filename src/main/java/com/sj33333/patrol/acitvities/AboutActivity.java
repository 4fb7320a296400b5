/*
 * Shows the app's version and two collapsible QR code panels, and lets the user start an update
 * check. onCreate binds the views through ButterKnife, sets up the toolbar, warms Glide's cache
 * for both QR images and wires the click handlers in setView. Each panel's open state lives in a
 * boolean. That boolean picks the arrow's rotate animation and decides whether the next tap opens
 * or closes the panel. Tapping the version row shows a spinner and calls the inherited
 * checkUpdate. When the request ends, the base class calls endCheckApp, which this class overrides
 * to swap the spinner back for the version text.
 */
package com.sj33333.patrol.acitvities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.tools.AppUpdateUtils;

public class AboutActivity extends BaseActivity {

    Toolbar toolbar;

    RelativeLayout rl_look_qrcode1;

    RelativeLayout rl_qlcode1;

    RelativeLayout rl_qlcode2;

    RelativeLayout rl_look_qrcode2;

    ImageView iv_qrcode1;

    ImageView iv_qrcode2;

    ImageView iv_1;

    ImageView iv_2;

    RelativeLayout rl_version;

    TextView tv_appversion;

    ProgressBar pb_loading;

    private Context context = this;
    /**
     * Open state of the first QR panel, false meaning collapsed; it is flipped only in that
     * panel's click handler, after the arrow animation has been chosen from its old value.
     */
    private boolean isDownXunLuo;
    /**
     * Open state of the second QR panel; it starts false by field default and follows the same
     * rules as isDownXunLuo.
     */
    private boolean isDownYimentong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Binding must run after setContentView and before setTitle and setView, because both
        // dereference the injected view fields.
        ButterKnife.inject(this);

        setTitle("关于车位管理", true);

        // Preloading puts both images in Glide's cache, so the into() call made when a panel opens
        // can show the image from cache.
        Glide.with(this).load("http://static.example/Public/analysis/Temp/qrcode/377/152315230365027.png").preload();
        Glide.with(this).load("http://static.example/Public/analysis/Temp/qrcode/345/145014631330244.png").preload();

        isDownXunLuo = false;
        setView();
    }

    private void setView() {

        tv_appversion.setText(AppUpdateUtils.getVersionName(this) + "");

        //检查APP版本
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner's visibility doubles as an in-progress flag: taps are ignored while
                // it shows, and endCheckApp hides it again, so repeated taps don't start
                // overlapping checks.
                if (pb_loading.getVisibility() == View.GONE) {
                    pb_loading.setVisibility(View.VISIBLE);
                    tv_appversion.setVisibility(View.GONE);

                    checkUpdate();
                }
            }
        });

        //二维码下载
        rl_look_qrcode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is chosen from the state before it flips: closed (false) turns the
                // arrow 0→180, and open turns it back 180→0.
                animate(iv_1, isDownXunLuo);
                if (!isDownXunLuo) {
                    rl_qlcode1.setVisibility(View.VISIBLE);
                    isDownXunLuo = true;
                    // The image is loaded into the view each time the panel opens; closing only
                    // hides the panel and leaves the image in place.
                    Glide.with(AboutActivity.this).load("http://static.example/Public/analysis/Temp/qrcode/377/152315230365027.png").into(iv_qrcode1);
                } else {
                    isDownXunLuo = false;
                    rl_qlcode1.setVisibility(View.GONE);
                }
            }
        });

        rl_look_qrcode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animate(iv_2, isDownYimentong);
                if (!isDownYimentong) {
                    rl_qlcode2.setVisibility(View.VISIBLE);
                    isDownYimentong = true;
                    Glide.with(AboutActivity.this).load("http://static.example/Public/analysis/Temp/qrcode/345/145014631330244.png").into(iv_qrcode2);
                } else {
                    isDownYimentong = false;
                    rl_qlcode2.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * BaseActivity.checkUpdate calls this on both success and failure; it restores the version
     * text and re-arms the tap guard in setView.
     */
    @Override
    public void endCheckApp() {
        super.endCheckApp();
        pb_loading.setVisibility(View.GONE);
        tv_appversion.setVisibility(View.VISIBLE);
    }

    /**
     * Rotates about the view's centre (0.5 of its own width and height); down is the current open
     * state. setFillAfter keeps the end angle after the 100 ms run, so the arrow stays flipped
     * until the next tap reverses it.
     */
    private void animate(ImageView imageView, boolean down) {
        RotateAnimation animation;
        if (!down) {
            animation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        } else {
            animation = new RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
        }
        animation.setDuration(100);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    /**
     * A null or empty title becomes an empty string. The toolbar is installed as the action bar
     * before getSupportActionBar is read, and the up arrow is shown only when backAble is set.
     */
    private void setTitle(String title, boolean backAble) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (backAble) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setTitle arrives as android.R.id.home and closes the screen; any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
