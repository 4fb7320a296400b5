/*
 * A camera screen that tunes the finder rectangle, tip text and tip image to the current
 * tengineID. On a decode result it returns the InfoCollection to the caller and closes.
 * initBaseView adds the tip image after the base setup has built the finder view. The success path
 * and the TAKE-mode fail path share the same steps: optional bitmap saving, beep, dismissing the
 * tip dialog, then finish().
 */
package com.evrozo.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.idcard.TengineID;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.R;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;

import java.lang.reflect.Method;

public class WCameraActivity extends CameraActivity {

    @Override
    protected int getCustomContentView() {
        return R.layout.activity_w_camera;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        FinderView finderView = cameraView.getFinderView();
        setTipBitmatToRect(finderView);
    }

    /**
     * Always finishes and returns true. The result is attached to the launching intent under the
     * "info" extra, with the result code taken from engineConfig.
     */
    @Override
    protected boolean decodeSuccess(EngineConfig.EngingModeType modeType, InfoCollection info) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // putSerializable requires InfoCollection to be Serializable; callers read it back under
        // the key "info".
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        setResult(engineConfig.getResultCode(), intent);
        if (engineConfig!=null&& engineConfig.isSaveToData()) {
            if (takeBitmap != null) {
                saveBitmapToData(WCameraActivity.this, takeBitmap, "takeBitmap",
                        Extension.png, 100);
            }
            if (smallBitmap != null) {
                saveBitmapToData(WCameraActivity.this, smallBitmap, "smallBitmap",
                        Extension.png, 100);
            }
        }
        beepManager.playBeepSoundAndVibrate();
        if (modeType == EngineConfig.EngingModeType.TAKE&&tipDialog!=null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        finish();
        return true;
    }

    /**
     * Only TAKE mode ends the screen, returning true. Other modes return false and leave it open.
     * No result is set here, unlike decodeSuccess.
     */
    @Override
    protected boolean decodeFail(EngineConfig.EngingModeType modeType) {
        if (modeType == EngineConfig.EngingModeType.TAKE) {
            if (engineConfig!=null&& engineConfig.isSaveToData()) {
                if (takeBitmap != null) {
                    saveBitmapToData(WCameraActivity.this, takeBitmap, "takeBitmap",
                            Extension.png, 100);
                }
                if (smallBitmap != null) {
                    saveBitmapToData(WCameraActivity.this, smallBitmap, "smallBitmap",
                            Extension.png, 100);
                }
            }
            beepManager.playBeepSoundAndVibrate();
            if (modeType == EngineConfig.EngingModeType.TAKE&&tipDialog!=null) {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void decodeException(EngineConfig.EngingModeType modeType, Exception e) {}

    /**
     * 获取物理屏幕的尺寸 含横纵导航栏
     */
    @Override
    public Point getScreenResolution(Context context) {
        // Display.getRealMetrics is called through reflection, so the size includes any system
        // bars. If the lookup or the call throws, the point stays (0, 0).
        Point currentDisplay = new Point();
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            currentDisplay.x = displayMetrics.widthPixels;
            currentDisplay.y = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDisplay;
    }

    /**
     * Only TIDCARD2 gets a tip image, and a NONE tip type returns early. Any tip type other than
     * portrait or emblem also returns the finder unchanged.
     */
    protected FinderView setTipBitmatToRect(FinderView finderView) {
        if (tengineID == TengineID.TIDCARD2) {
            if (engineConfig!=null&& engineConfig.getTipBitmapType() == EngineConfig.TipBitmapType.NONE) {
                return finderView;
            }
            int bitmapResId = 0;
            if (engineConfig==null||engineConfig.getTipBitmapType() == EngineConfig.TipBitmapType.NONE) {
                // no config: the resource id stays 0
            } else {
                if (engineConfig.getTipBitmapType() == EngineConfig.TipBitmapType.IDCARD_PORTRAIT) {
                    bitmapResId = R.drawable.tip_idcard_portrait;
                } else if (engineConfig.getTipBitmapType() == EngineConfig.TipBitmapType.IDCARD_EMBLEM) {
                    bitmapResId = R.drawable.tip_idcard_emblem;
                }
                else {
                    return finderView;
                }
            }
            // Failures while decoding or applying the image are caught and printed, so the finder
            // is left without a tip image instead of the screen crashing.
            try {
                finderView.setTipBitmapToRect(BitmapFactory.decodeResource(getResources(), bitmapResId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finderView;
    }

    @Override
    protected FinderView setWidthHeight(FinderView finderView) {
        // The wide-screen check runs only when landscape is requested. For 2340x1080 the ratio is
        // 2.17 > 1.78, giving 60. For 1920x1080 the ratio is 1.7778, not above 1.78, so 66 stays.
        // A (0, 0) resolution gives NaN, which also keeps 66.
        int rectLandscapeWidthPercent = 66;
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Point point = getScreenResolution(this);
            float screenPer = ((float)Math.max(point.x, point.y))/((float) Math.min(point.x, point.y));
            if(screenPer > 1.78F){
                rectLandscapeWidthPercent = 60;
            }
        }
        // Heights are percentages of the rectangle's width. TIDBIZLIC's portrait 130 makes the box
        // taller than wide, and its centre is set at 50/50. TIDLPR uses a fixed landscape width of
        // 65, ignoring the screen ratio. TIDJSZCARD, TIDXSZCARD and TIDBIZLIC use the computed
        // landscape width plus 2, so 68 or 62.
        if (tengineID == TengineID.TIDLPR) {
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(35);

            finderView.setRectLandscapeWidthPercent(65);
            finderView.setRectLandscapeHeightPercentByWidth(35);
        } else if (tengineID == TengineID.TIDJSZCARD) {
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);

            finderView.setRectLandscapeWidthPercent(rectLandscapeWidthPercent+2);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        }  else if (tengineID == TengineID.TIDXSZCARD) {
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);

            finderView.setRectLandscapeWidthPercent(rectLandscapeWidthPercent+2);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        }  else if (tengineID == TengineID.TIDBIZLIC) {
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(50);
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(130);

            finderView.setRectLandscapeWidthPercent(rectLandscapeWidthPercent+2);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else {
            // The default branch places the box slightly above centre, at 45% of the height, and
            // uses the computed landscape width unchanged.
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(45);

            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(63);

            finderView.setRectLandscapeWidthPercent(rectLandscapeWidthPercent);
            finderView.setRectLandscapeHeightPercentByWidth(63);
        }
        return finderView;
    }

    @Override
    protected FinderView setTipText(FinderView finderView) {
        // Each text asks the user to place the item inside the frame and line it up with the
        // edges. Any tengineID not listed leaves the finder's existing tip text as it was.
        if (tengineID == TengineID.TIDLPR) {
            finderView.setTipText("将车牌放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDBANK) {
            finderView.setTipText("将银行卡放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDCARD2) {
            finderView.setTipText("将身份证放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDXSZCARD) {
            finderView.setTipText("将行驶证放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDJSZCARD) {
            finderView.setTipText("将驾驶证放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDTICKET) {
            finderView.setTipText("将火车票放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDSSCCARD) {
            finderView.setTipText("将社保卡放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDPASSPORT) {
            finderView.setTipText("将护照放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDBIZLIC) {
            finderView.setTipText("将营业执照放入框内，并对齐四周边框");
        } else if (tengineID == TengineID.TIDEEPHK) {
            finderView.setTipText("将港澳通行证放入框内，并对齐四周边框");
        }
        return finderView;
    }
}
