/*
 * Runs a camera screen that recognizes a document, card or plate, either from each preview frame
 * (scan mode) or from a captured picture (take mode), and returns the result to the caller.
 * onCreate reads an EngineConfig from the launching intent, configures the engine, then builds the
 * views and finder rectangle from it, so engineGetAndSetparam must run before initBaseView.
 * Preview frames flow through decodeByScanOnCallback, decodeByScan and DecodeManager.decodeScan;
 * pictures flow through decodeByTakeOnCallback, decodeByTake and DecodeManager.decodeTake. Shared
 * atomic flags pick which callback may run, admit one decode at a time and defer a requested mode
 * switch until the running decode ends. On success the InfoCollection is put into the result
 * intent and the activity finishes; the result bitmaps live in static fields and may be saved to
 * private storage.
 */
package com.evrozo.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TengineID;
import com.evrozo.android.cameraview.CalculatedRect;
import com.evrozo.android.cameraview.CameraCallbacks;
import com.evrozo.android.cameraview.CameraView;
import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.evrozo.android.cameraview.LogHelper;
import com.evrozo.android.cameraview.R;
import com.evrozo.engine.DecodeManager;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request codes passed to PermissionUtils.checkPermission and matched in
     * onRequestPermissionsResult, where a denial of either one finishes the activity.
     */
    private static final int PERMISSION_CODE_STORAGE = 3001;
    private static final int PERMISSION_CODE_CAMERA = 3002;

    protected CameraView cameraView;
    /**
     * Overlay flashed by playShutterAnimation when focus locks; its alpha is reset to 0.8 after
     * each fade so the next flash starts from the same level.
     */
    public View shutterEffect;

    public View captureButton;
    public View changeModeButton;
    public View closeButton;
    public View flashButton;
    public View turnButton;

    protected TipDialog tipDialog;

    protected BeepManager beepManager;

    /**
     * Set from engineConfig in engineGetAndSetparam; stays null when the intent carries no
     * EngineConfig extra.
     */
    protected TRECAPI engine = null;
    protected EngineConfig engineConfig;
    protected TengineID tengineID;

    /**
     * True while a decode runs, and after a successful scan until the activity goes away; both
     * decode callbacks return at once while it is set, so frames or pictures arriving meanwhile
     * are dropped.
     */
    protected AtomicBoolean abDecodeProcessing = new AtomicBoolean(false);
    /**
     * Mirrors curMode: true in TAKE and false in SCAN, so only decodeByTakeOnCallback acts in take
     * mode and only decodeByScanOnCallback in scan mode.
     */
    protected AtomicBoolean abCurrentModeIsTaken = new AtomicBoolean(false);
    /**
     * Set once by changeModePrepare through compareAndSet and cleared only after changeMode has
     * actually run, so repeated taps during a pending switch do not reopen the dialog.
     */
    protected AtomicBoolean toChangeMode = new AtomicBoolean(false);//是否要切换模式
    /**
     * Holds the return value of decodeSuccess or decodeFail for the last scanned frame; true keeps
     * abDecodeProcessing set so no further frame is decoded.
     */
    protected AtomicBoolean decodeFinish = new AtomicBoolean(false);//是否已经解析完成

    /**
     * Tracks which of the two flash values changeFlash last sent, so each tap alternates them.
     */
    protected boolean flashOpen = false;
    /**
     * Static, so shared by every instance; replaced from the DecodeResult after each decode and
     * recycled before the next one starts.
     */
    public static Bitmap takeBitmap;
    public static Bitmap smallBitmap;

    /**
     * Starting value only; initBaseView overwrites it with the configured mode, and changeMode
     * flips it between SCAN and TAKE.
     */
    protected EngineConfig.EngingModeType curMode = EngineConfig.EngingModeType.SCAN;

    /**
     * Only png exists; its name becomes the file suffix in saveBitmapToData, e.g.
     * "takeBitmap.png".
     */
    public enum Extension{png}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout returned here must contain every view id looked up in initBaseView.
		setContentView(getCustomContentView());
		beepManager = new BeepManager(this);

        // Runs before initBaseView because the finder size, tip text and initial mode all read
        // tengineID and engineConfig.
        engineGetAndSetparam();

		initBaseView();
	}

    protected int getCustomContentView(){
        return R.layout.activity_camera;
    }

    /**
     * Bank cards use RECMODE 0 in scan mode and 1 in take mode, while every other engine uses the
     * inverse; changeMode applies the same mapping on each switch, so the two places must stay in
     * step.
     */
    protected void engineGetAndSetparam(){
        engineConfig = (EngineConfig)getIntent().getSerializableExtra(EngineConfig.class.getSimpleName());
        if(engineConfig != null){
            engine = engineConfig.getEngine();
            tengineID = engineConfig.getTengineID();
            // Selects the engine id before the parameters below are set; changeMode repeats this
            // call before re-setting RECMODE.
            engine.TR_SetSupportEngine(tengineID);

            if(engineConfig.getEngingModeType() == EngineConfig.EngingModeType.SCAN) {//扫描模式
                if (tengineID == TengineID.TIDBANK) {
                    engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                }else {
                    engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                }
            }else if(engineConfig.getEngingModeType() == EngineConfig.EngingModeType.TAKE) {//拍照模式
                if (tengineID == TengineID.TIDBANK) {
                    engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
                }else {
                    engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
                }
            }
            // The small-picture option switches the head-image and bank-line-stream flags
            // together, both to 1 or both to 0.
            if(engineConfig.isOpenSmallPicture()){
                engine.TR_SetParam(TParam.T_SET_HEADIMG, 1);
                engine.TR_SetParam(TParam.T_SET_BANK_LINE_STREAM,1);
            }else{
                engine.TR_SetParam(TParam.T_SET_HEADIMG, 0);
                engine.TR_SetParam(TParam.T_SET_BANK_LINE_STREAM,0);
            }
            if(engineConfig.isCheckCopyOfIdcard()) {
                engine.TR_SetParam(TParam.T_SET_CHECKCOPY_MODE, 1);
            }else {
                engine.TR_SetParam(TParam.T_SET_CHECKCOPY_MODE, 0);
            }
        }
    }

    protected void initBaseView() {
		cameraView = findViewById(R.id.camera_view);
		shutterEffect = findViewById(R.id.shutter_effect);
		captureButton = findViewById(R.id.shutter);
        turnButton = findViewById(R.id.turn);
		closeButton = findViewById(R.id.capture_close);
		flashButton = findViewById(R.id.capture_flashlight);
        changeModeButton = findViewById(R.id.capture_mode_change);

		captureButton.setOnClickListener(this);
		turnButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
        changeModeButton.setOnClickListener(this);

		// INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
		// flash.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			flashButton.setVisibility(View.INVISIBLE);
		}
        //1.是否显示拍照按钮
        //2.是否初始化为扫描模式
        curMode = engineConfig.getEngingModeType();
        // In SCAN the capture button is hidden because frames decode without user action; in TAKE
        // it is shown and decoding waits for a tap.
        if(curMode == EngineConfig.EngingModeType.SCAN){
            captureButton.setVisibility(View.INVISIBLE);
            abCurrentModeIsTaken.set(false);
        }else if(curMode == EngineConfig.EngingModeType.TAKE){
            captureButton.setVisibility(View.VISIBLE);
            abCurrentModeIsTaken.set(true);
        }
        // When the config disallows switching, the button is hidden and changeModePrepare can only
        // be reached through subclasses.
        if(!engineConfig.isShowModeChange()){
            changeModeButton.setVisibility(View.INVISIBLE);
        }

		// Finder geometry and tip text are set here, after tengineID is known, because both depend
		// on it.
		FinderView finderView = cameraView.getFinderView();
        setWidthHeight(finderView);
        setTipText(finderView);

		// changeModePrepare creates another dialog if this field is ever null.
		tipDialog = new TipDialog(this);
	}

    /**
     * 获取屏幕宽高
     * @param context
     * @return
     */
    public Point getScreenResolution(Context context) {
        // Calls Display.getRealMetrics through reflection to get the full physical size; if the
        // call fails the point stays at (0, 0).
        Point screenResolution = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method getmethod = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            getmethod.invoke(display, outMetrics);
            screenResolution.x = outMetrics.widthPixels;
            screenResolution.y = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenResolution;
    }

    /**
     * 设置相机区域宽高
     * @return
     */
    protected FinderView setWidthHeight(FinderView finderView){
        // Default landscape width is 66 percent, narrowed to 60 for long screens: 2340x1080 gives
        // 2.17, so 60, while 1920x1080 gives 1.777 and keeps 66. With a (0, 0) resolution the
        // ratio is 0f/0 = NaN, which fails the test and keeps 66.
        int landscapeWidthPercent = 66;
        //requestedOrientationInt返回1是竖屏
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            Point point = getScreenResolution(this);
            float aspectRatio = (float) Math.max(point.x, point.y) / Math.min(point.x, point.y);
            if(aspectRatio > 1.78f){//屏幕长宽比大于1.78时将矩形的宽度调窄
                landscapeWidthPercent = 60;
            }
        }
        // Plates ignore the computed landscape width and always use 65; each height is a percent
        // of the rectangle's own width.
        if(tengineID == TengineID.TIDLPR){//车牌
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(35);
            finderView.setRectLandscapeWidthPercent(65);
            finderView.setRectLandscapeHeightPercentByWidth(35);
        }else if(tengineID == TengineID.TIDJSZCARD){//机动车驾驶证
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);
            // Driving licences, vehicle licences and business licences widen the landscape
            // rectangle by 2 points, e.g. 60 becomes 62 on a long screen.
            landscapeWidthPercent += 2;
            finderView.setRectLandscapeWidthPercent(landscapeWidthPercent);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else if(tengineID == TengineID.TIDXSZCARD){//机动车行驶证
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(67);
            landscapeWidthPercent += 2;
            finderView.setRectLandscapeWidthPercent(landscapeWidthPercent);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        } else if(tengineID == TengineID.TIDBIZLIC){//营业执照
            // Business licences use a portrait height of 130 percent of the width, so the portrait
            // rectangle is taller than wide.
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(50);
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(130);
            landscapeWidthPercent += 2;
            finderView.setRectLandscapeWidthPercent(landscapeWidthPercent);
            finderView.setRectLandscapeHeightPercentByWidth(67);
        }
        else{
            // Every engine not matched above uses this layout, centered horizontally and a little
            // above the vertical middle; the branches above set no center and keep the
            // FinderView's own.
            finderView.setRectCenterXPercent(50);
            finderView.setRectCenterYPercent(45);
            finderView.setRectPortraitWidthPercent(85);
            finderView.setRectPortraitHeightPercentByWidth(63);
            finderView.setRectLandscapeWidthPercent(landscapeWidthPercent);
            finderView.setRectLandscapeHeightPercentByWidth(63);
        }
        return finderView;
    }

    /**
     * 展示提示语
     * @return
     */
    protected FinderView setTipText(FinderView finderView){
        // Engine ids not listed here leave the finder's tip text unchanged.
        if(tengineID == TengineID.TIDLPR) {
            finderView.setTipText("将车牌放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDBANK) {
            finderView.setTipText("将银行卡放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDCARD2) {
            finderView.setTipText("将身份证放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDXSZCARD) {
            finderView.setTipText("将行驶证放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDJSZCARD) {
            finderView.setTipText("将驾驶证放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDTICKET) {
            finderView.setTipText("将火车票放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDSSCCARD) {
            finderView.setTipText("将社保卡放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDPASSPORT) {
            finderView.setTipText("将护照放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDBIZLIC) {
            finderView.setTipText("将营业执照放入框内，并对齐边缘");
        } else if(tengineID == TengineID.TIDEEPHK) {
            finderView.setTipText("将港澳通行证放入框内，并对齐边缘");
        }
        return finderView;
    }

    @Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; ids without a branch are ignored.
		final int id = view.getId();
		if (id == R.id.shutter) {
			startTakePicture();

		} else if (id == R.id.turn) {
			switchCamera();

		} else if (id == R.id.capture_close) {
			finish();

		} else if (id == R.id.capture_flashlight) {
			changeFlash();

		}else if (id == R.id.capture_mode_change){
			changeModePrepare();

        }
	}

    /**
     * 实现前置镜头和后置镜头的切换
     */
    protected void switchCamera() {
        if (cameraView != null) {
            cameraView.switchCamera();
        }
    }

    /**
     * 实现闪光灯开启和关闭的切换
     */
    protected void changeFlash() {
        // Alternates between flash values 2 and 0, flipping flashOpen to match.
        if (!flashOpen) {
            cameraView.setFlash(2);
            flashOpen = true;
        } else {
            cameraView.setFlash(0);
            flashOpen = false;
        }
    }

    /**
     * 切换模式预处理
     * 1.弹提示框
     * 2.如果是拍照模式，并且当前没有解析，可以直接切换模式
     */
    protected void changeModePrepare(){
        // In TAKE mode with no decode running, the switch happens right away below; otherwise it
        // is deferred, and the decode callback that sees toChangeMode set performs it on the
        // view's thread after its decode ends. In SCAN mode this means the switch waits for the
        // next decoded frame.
        if(toChangeMode.compareAndSet(false,true)) {
            if (tipDialog != null) {
                tipDialog.show();
                tipDialog.setTipMessage("切换中...");
            } else {
                tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.setTipMessage("切换中...");
            }
        }
        if(curMode == EngineConfig.EngingModeType.TAKE){
            if(!abDecodeProcessing.get()){
                changeMode();
                toChangeMode.set(false);
                if(tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        }
    }

    /**
     * Touches views, so it runs on the UI thread: called directly from the click path or posted by
     * the decode callbacks. Entering TAKE also clears the finder's alignment line and decode
     * bitmap left over from scanning.
     */
    protected void changeMode(){
        if(curMode == EngineConfig.EngingModeType.SCAN){
            curMode = EngineConfig.EngingModeType.TAKE;
            abCurrentModeIsTaken.set(true);
            captureButton.setVisibility(View.VISIBLE);
            engine.TR_SetSupportEngine(tengineID);
            if(tengineID == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
            }else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
            }
            cameraView.getFinderView().setAlignmentLine(0);
            cameraView.getFinderView().setDecodeBitmap(null);
        }else if(curMode == EngineConfig.EngingModeType.TAKE){
            curMode = EngineConfig.EngingModeType.SCAN;
            abCurrentModeIsTaken.set(false);
            captureButton.setVisibility(View.INVISIBLE);
            engine.TR_SetSupportEngine(tengineID);
            if(tengineID == TengineID.TIDBANK) {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 0);
            }else {
                engine.TR_SetParam(TParam.T_SET_RECMODE, 1);
            }
        }
    }

	@Override
	protected void onResume() {
        // The configured orientation is requested on every resume, before the camera starts.
        changeScreenOrientation();
		super.onResume();
		// The camera starts and callbacks are attached only when both permissions are granted;
		// otherwise camera permission is asked first, and storage on a later resume. Callbacks are
		// re-attached on every resume.
		if (PermissionUtils.isStorageGranted(this) && PermissionUtils.isCameraGranted(this)) {
			cameraView.start();
			setupCameraCallbacks();

			beepManager.updatePrefs();
		} else if (!PermissionUtils.isCameraGranted(this)) {
			PermissionUtils.checkPermission(this, Manifest.permission.CAMERA, PERMISSION_CODE_CAMERA);
		} else {
			PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_CODE_STORAGE);
		}
	}

    /**
     * 按配置设置横屏或竖屏
     */
	protected void changeScreenOrientation() {
	    // Nothing changes when the config or its orientation type is null; otherwise the
	    // orientation is requested only when it differs from the current request.
	    if(engineConfig == null) {
            return;
        }
	    if(engineConfig.getScreenOrientationType() == null) {
            return;
        }
	    if(engineConfig.getScreenOrientationType() == EngineConfig.ScreenOrientationType.LANDSCAPE){//横屏
            if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
       }else if(engineConfig.getScreenOrientationType() == EngineConfig.ScreenOrientationType.PORTRAIT){//竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        // An empty result or a denial for either request code shows a toast and finishes; other
        // request codes go to the superclass.
        if (requestCode == PERMISSION_CODE_STORAGE || requestCode == PERMISSION_CODE_CAMERA) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有获得相关权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        switch (requestCode) {
            case PERMISSION_CODE_STORAGE:
                break;
            case PERMISSION_CODE_CAMERA:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Each pause stops the camera and closes the beep manager; onResume restarts the camera
		// once permissions are held.
		cameraView.stop();
		beepManager.close();
	}

    protected void setupCameraCallbacks() {
        // Focus lock plays the shutter flash, camera errors open an alert that finishes the
        // activity, and picture and frame listeners feed the two decode callbacks.
        cameraView.setOnFocusLockedListener(new CameraCallbacks.OnFocusLockedListener() {
            @Override
            public void onFocusLocked() {
                playShutterAnimation();
            }
        });
        cameraView.setOnTurnCameraFailListener(new CameraCallbacks.OnTurnCameraFailListener() {
            @Override
            public void onTurnCameraFail(Exception e) {
                Toast.makeText(CameraActivity.this, "切换相机失败，确定设备有其它镜头吗？", Toast.LENGTH_SHORT).show();
            }
        });
        cameraView.setOnCameraErrorListener(new CameraCallbacks.OnCameraErrorListener() {
            @Override
            public void onCameraError(Exception e) {
                displayFrameworkBugMessageAndExit(e);
            }
        });
        cameraView.setOnPictureTakenListener(new CameraCallbacks.OnPictureTakenListener() {
            @Override
            public void onPictureTaken(Bitmap bitmap, int degrees) {
                decodeByTakeOnCallback(bitmap,degrees);
            }
        });
        cameraView.setOnFrameBytesListener(new CameraCallbacks.OnFrameBytesListener() {
            @Override
            public void onFrameBytes(byte[] bytes, int width, int height, int degrees) {
                decodeByScanOnCallback(bytes, width, height, degrees);
            }
        });
    }

    /**
     * 照相识别
     */
	protected void startTakePicture() {
		// The "recognizing" dialog is shown even when cameraView is null; in take mode it is
		// dismissed by decodeSuccess or decodeFail.
		if (cameraView != null) {
			cameraView.takePicture();
		}
        if(tipDialog != null){
            tipDialog.show();
            tipDialog.setTipMessage("识别中...");
        }
	}

    /**
     * 识别成功
     * @param engingModeType
     * @param infoCollection
     */
    protected boolean decodeSuccess(EngineConfig.EngingModeType engingModeType,InfoCollection infoCollection){
        // The launching intent is reused as the result with the InfoCollection under "info", and
        // the result code comes from the config. Always returns true, which marks a scan as
        // finished so no further frame is decoded.
        Intent it = getIntent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("info",infoCollection);
        it.putExtras(bundle);
        setResult(engineConfig.getResultCode(),it);
        if(engineConfig != null) {
            // Saved as "takeBitmap.png" and "smallBitmap.png" in private storage, overwriting
            // earlier files; getBitmapFromData reads them back by these names.
            if (engineConfig.isSaveToData()) {
                if (takeBitmap != null)
                    saveBitmapToData(this, takeBitmap, "takeBitmap", CameraActivity.Extension.png, 100);
                if (smallBitmap != null)
                    saveBitmapToData(this, smallBitmap, "smallBitmap", CameraActivity.Extension.png, 100);
            }
        }
        beepManager.playBeepSoundAndVibrate();
        // Only take mode showed the dialog, in startTakePicture.
        if(engingModeType == EngineConfig.EngingModeType.TAKE){
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        finish();
        return true;
    }

    /**
     * 识别失败处理
     * @param engingModeType
     */
    protected boolean decodeFail(EngineConfig.EngingModeType engingModeType){
        // A take failure saves any non-null result bitmaps when configured, dismisses the dialog
        // and finishes, returning true. A scan failure does nothing and returns false, so the next
        // frame is tried.
        if(engingModeType == EngineConfig.EngingModeType.TAKE) {
            if (engineConfig != null) {
                if (engineConfig.isSaveToData()) {
                    if (takeBitmap != null)
                        saveBitmapToData(this, takeBitmap, "takeBitmap", CameraActivity.Extension.png, 100);
                    if (smallBitmap != null)
                        saveBitmapToData(this, smallBitmap, "smallBitmap", CameraActivity.Extension.png, 100);
                }
            }
            if(engingModeType == EngineConfig.EngingModeType.TAKE){
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * Hook with an empty body, called with the mode and the exception when bitmap conversion,
     * rotation, cropping or decoding fails; subclasses can override it to report errors.
     */
    protected void decodeException(EngineConfig.EngingModeType engingModeType,Exception e){
    }

    /**
     * 延迟识别
     */
    protected void restartDelayMS(long time){
        // Clears abDecodeProcessing after the given delay on the view's thread, e.g.
        // restartDelayMS(1000) lets frame decoding resume one second later, including after a
        // finished scan left the flag set.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                abDecodeProcessing.set(false);
            }
        }, time);
    }

    /**
     * 拍照识别
     */
    protected final synchronized void decodeByTakeOnCallback(Bitmap bitmap,int degrees) {
        // Both decode callbacks are synchronized on the activity, so the check and set of
        // abDecodeProcessing cannot interleave between them. Pictures outside take mode or during
        // a running decode are ignored.
        if(!abCurrentModeIsTaken.get()){
            return;
        }
        if (abDecodeProcessing.get()) {
            return;
        }
        abDecodeProcessing.set(true);

        // The shared result bitmaps from the previous decode are recycled and cleared before a new
        // decode replaces them, so any other holder of takeBitmap or smallBitmap must not use them
        // across decodes, and a failed decode saves no recycled picture.
        if(takeBitmap != null && !takeBitmap.isRecycled())
            takeBitmap.recycle();
        if(smallBitmap != null && !smallBitmap.isRecycled())
            smallBitmap.recycle();
        takeBitmap = null;
        smallBitmap = null;

        // Returns null on any failure, which decodeFail turns into finishing the activity.
        InfoCollection infoCollection = decodeByTake(bitmap, degrees);
        if (infoCollection != null) {//识别成功
            decodeSuccess(EngineConfig.EngingModeType.TAKE,infoCollection);
        }else{//识别失败
            decodeFail(EngineConfig.EngingModeType.TAKE);
        }
        if(toChangeMode.get()) {//如果要切换扫描模式，识别完成后立刻切换
            // abDecodeProcessing is cleared only after the posted switch runs, so no new decode
            // starts in the old mode meanwhile.
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    changeMode();
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    toChangeMode.set(false);
                    abDecodeProcessing.set(false);
                }
            });
        }else{
            abDecodeProcessing.set(false);
        }
    }

    /**
     * 扫描识别
     */
    protected final synchronized void decodeByScanOnCallback(byte[] image, int width, int height,int degrees){
        // Frames are decoded only in scan mode and only one at a time; a frame arriving while
        // another is decoding is dropped, not queued.
        if(abCurrentModeIsTaken.get()){
            return;
        }
        if(abDecodeProcessing.get()){
            return;
        }
        abDecodeProcessing.set(true);

        if(takeBitmap != null && !takeBitmap.isRecycled())
            takeBitmap.recycle();
        if(smallBitmap != null && !smallBitmap.isRecycled())
            smallBitmap.recycle();

        InfoCollection infoCollection = decodeByScan(image, width, height,degrees);
        if (infoCollection != null) {//识别成功
            // True after a success, because decodeSuccess finishes the activity; false after a
            // scan failure, because decodeFail returns false for SCAN.
            decodeFinish.set(decodeSuccess(EngineConfig.EngingModeType.SCAN,infoCollection));
        }else{//识别失败
            decodeFinish.set(decodeFail(EngineConfig.EngingModeType.SCAN));
        }

        if(toChangeMode.get()){//如果要切换拍照模式，识别完成后立刻切换
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    changeMode();
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    toChangeMode.set(false);
                    abDecodeProcessing.set(false);
                }
            });
        }else{
            // After a success the flag stays set, so frames that still arrive while the activity
            // finishes are dropped.
            if(!decodeFinish.get()){
                abDecodeProcessing.set(false);
            }
        }
    }

    /**
     * 扫描识别
     */
    protected final InfoCollection decodeByScan(byte[] image, int width, int height,int degrees) {
        // Converts the NV21 frame to a bitmap, rotates and optionally mirrors it, crops it to the
        // size from calculationRect(false), then hands it with the finder rectangle to
        // DecodeManager.decodeScan. Returns null on every failure path after reporting through
        // decodeException where an exception occurred.
        Bitmap bitmap = nv21ToBitmap(image, width, height);
        if (bitmap == null) {
            decodeException(EngineConfig.EngingModeType.SCAN,new Exception("bitmap is null"));
            return null;
        }

        int orientation = getResources().getConfiguration().orientation;
        float changeRotation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            // In landscape the display orientation is reduced by 90: an orientation of 90 gives 0
            // here and 90 in portrait, before changeDegree adjusts it.
            changeRotation = changeDegree(cameraView.getCameraViewImpl().getDisplayOrientation() - 90);
        } else {
            changeRotation = changeDegree(cameraView.getCameraViewImpl().getDisplayOrientation());
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postRotate(changeRotation);
        if (needMirror()){
            // Scaling after the rotation mirrors the image horizontally in its rotated frame.
            m.postScale(-1, 1);
        }
        //处理图片为有效区域
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        } catch (Exception e) {
            e.printStackTrace();
            decodeException(EngineConfig.EngingModeType.SCAN,e);
            return null;
        }

        try {
            CalculatedRect mRect = cameraView.calculationRect(false);

            Bitmap bitmapDecode;
            try {
                // A crop from (0, 0) larger than the bitmap throws, and the fallback takes the
                // swapped size rotated by 90. E.g. a 1080x1920 bitmap with a 1920x1080 size takes
                // a 1080x1920 region and rotates it to 1920x1080.
                bitmapDecode = Bitmap.createBitmap(bitmap, 0, 0, mRect.getSize().getWidth(), mRect.getSize().getHeight());
            } catch (Exception e) {
                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postRotate(90);
                bitmapDecode = Bitmap.createBitmap(bitmap, 0, 0, mRect.getSize().getHeight(), mRect.getSize().getWidth(), rotationMatrix, false);
            }
            // A new DecodeManager is created for each frame, bound to the current engine id.
            DecodeManager decodeManager = new DecodeManager().setTengineID(tengineID);

            // changeBitmap is applied last, after rotation and cropping. A non-null result
            // replaces the shared static bitmaps; a null result yields null, which counts as a
            // failed frame.
            DecodeResult builderImage = decodeManager.decodeScan(changeBitmap(bitmapDecode), mRect.getRect(), cameraView.getFinderView(), this,engine,engineConfig);
            if(builderImage != null){
                takeBitmap = builderImage.getTakeBitmap();
                smallBitmap = builderImage.getSmallBitmap();
                return builderImage.getInfoCollection();
            }
        }catch (Exception e) {
            e.printStackTrace();
            decodeException(EngineConfig.EngingModeType.SCAN,e);
            return null;
        }

        return null;
    }

    /**
     * Hook returning the rotation unchanged; subclasses can override it to adjust the angle used
     * by both decode paths.
     */
    protected float changeDegree(float degrees){
        return degrees;
    }

    /**
     * Hook returning false, so no mirroring happens unless a subclass overrides it.
     */
    protected boolean needMirror(){
        return false;
    }

    /**
     * Hook applied to the cropped bitmap just before decoding in both paths; returns it unchanged
     * here.
     */
    protected Bitmap changeBitmap(Bitmap bitmap){
        return bitmap;
    }

    /**
     * Wraps the frame as a YuvImage with no row strides, compresses the whole frame to JPEG at
     * quality 100, then decodes it as RGB_565 at 2 bytes per pixel. Returns null when decoding
     * fails or an exception is reported through decodeException.
     */
    protected Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = false;
            bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length, options);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            decodeException(EngineConfig.EngingModeType.SCAN,e);
        }
        return bitmap;
    }


    /**
     * 拍照识别
     */
	protected final InfoCollection decodeByTake(Bitmap bitmap,int degrees) {
	    // Same pipeline as decodeByScan but for a captured picture; in landscape 180 is added
	    // instead of subtracting 90, so a display orientation of 90 rotates by 270.
	    int orientation = getResources().getConfiguration().orientation;
        float changeRotation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            changeRotation = changeDegree(cameraView.getCameraViewImpl().getDisplayOrientation() + 180);
        } else {
            changeRotation = changeDegree(cameraView.getCameraViewImpl().getDisplayOrientation());
        }
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postRotate(changeRotation);
        if (needMirror()){
            m.postScale(-1, 1);
        }
        //处理图片为有效区域
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        } catch (Exception e) {
            e.printStackTrace();
            decodeException(EngineConfig.EngingModeType.TAKE,e);
            return null;
        }

		try {
            CalculatedRect mRect = cameraView.calculationRect(true);

			Bitmap bitmapDecode;
			try {
                bitmapDecode = Bitmap.createBitmap(bitmap, 0, 0, mRect.getSize().getWidth(), mRect.getSize().getHeight());
			}catch (IllegalArgumentException e){
                Matrix rotationMatrix = new Matrix();
                rotationMatrix.postRotate(90);
                bitmapDecode = Bitmap.createBitmap(bitmap, 0, 0, mRect.getSize().getHeight(), mRect.getSize().getWidth(), rotationMatrix, false);
            }
            // ID cards are cropped to the finder rectangle only when decode-in-rect is on and
            // matting is off; every other engine is cropped whenever decode-in-rect is on. The
            // rectangle is in the coordinates of bitmapDecode.
            if(TengineID.TIDCARD2 == tengineID){//身份证
                if(engineConfig.isDecodeInRectOfTakeMode()){
                    if(!engineConfig.isbMattingOfIdcard()) {
                        Rect dstRect = mRect.getRect();
                        bitmapDecode = Bitmap.createBitmap(bitmapDecode, dstRect.left, dstRect.top, dstRect.width(), dstRect.height());
                    }
                }
            }else {
                if(engineConfig.isDecodeInRectOfTakeMode()){
                    Rect dstRect = mRect.getRect();
                    bitmapDecode = Bitmap.createBitmap(bitmapDecode, dstRect.left, dstRect.top, dstRect.width(), dstRect.height());
                }
            }
            DecodeManager decodeManager = new DecodeManager().setTengineID(tengineID);
            // Same hand-off as the scan path, with decodeTake and the take-mode rectangle.
            DecodeResult builderImage = decodeManager.decodeTake(changeBitmap(bitmapDecode), mRect.getRect(), cameraView.getFinderView(), this,engine,engineConfig);
            if(builderImage != null){
                takeBitmap = builderImage.getTakeBitmap();
                smallBitmap = builderImage.getSmallBitmap();
                return builderImage.getInfoCollection();
            }
		} catch (Exception e) {
			// Any exception during cropping or decoding is reported and null is returned, which
			// decodeFail turns into finishing the activity.
			e.printStackTrace();
            decodeException(EngineConfig.EngingModeType.TAKE,e);
		}
		return null;
	}

    /**
     * Fades the overlay from its current alpha to 0 over 300 ms, then hides it and restores alpha
     * 0.8 for the next flash.
     */
    private void playShutterAnimation() {
        shutterEffect.setVisibility(View.VISIBLE);
        shutterEffect.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shutterEffect.setVisibility(View.GONE);
                shutterEffect.setAlpha(0.8f);
            }
        });
    }


    private void notifyGallery(String filepath) {
		// Broadcasts a media-scanner request for the given path so the file becomes visible to
		// gallery apps.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filepath);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
	}

    /**
     * The exception is not shown; the dialog offers only OK, which finishes the activity.
     */
    public void displayFrameworkBugMessageAndExit(Exception e) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
        builder.setTitle("警告");
        builder.setMessage("相机出现异常，请重新尝试一下");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }


    /**
     * 保存bitmap到应用内部存储中
     * @param context
     * @param filename
     * @param bitmap
     * @param extension
     * @param quality 质量 1-100
     */
    public static boolean saveBitmapToData(Context context,Bitmap bitmap, String filename, Extension extension, int quality) {
        // Quality is clamped to 1..100, e.g. 150 becomes 100 and 0 becomes 1; Bitmap.compress
        // ignores it for PNG, which is lossless. Returns true only when writing and closing
        // succeed.
        boolean result = false;
        if (quality >100) quality = 100;
        else if (quality < 1) quality = 1;
        FileOutputStream fileOutputStream = null;
        try {
            // The file is created in private mode, replacing any earlier file with the same name;
            // if compress throws, the stream is closed in the catch.
            fileOutputStream = context.openFileOutput(filename + "." + extension.toString(), MODE_PRIVATE);
            // Only png is written; the name from the enum also forms the file suffix above.
            switch (extension) {
                case png:
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                    break;
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            result = true;
        } catch (Exception e) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (e.getMessage() != null) {
                LogHelper.error(e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从应用内部存储中读取bitmap
     * @param context
     * @param filename
     * @return
     */
    public static Bitmap getBitmapFromData(Context context, String filename) {
        // The filename must include the extension, e.g. "takeBitmap.png", to read what
        // saveBitmapToData wrote. Returns the decoded bitmap, or null when decoding yields
        // nothing, and closes both streams after decoding.
        Bitmap bitmap=null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(filename);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedInputStream bufferedInputStream=new BufferedInputStream(fileInputStream);

        bitmap=BitmapFactory.decodeStream(bufferedInputStream);

        try {
            bufferedInputStream.close();

        } catch (IOException e) {

            e.printStackTrace();
        }


        if (fileInputStream!=null){
            try {

                fileInputStream.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return bitmap;
    }

}
