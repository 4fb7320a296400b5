/*
 * Shows a full-width bottom action sheet with take-photo, pick-photo and cancel buttons, and
 * leaves what each photo action does to a subclass. The constructor keeps the activity so that
 * onCreate can size the window from the activity's display, after it inflates the layout and wires
 * all three buttons to onClick. A tap on either photo button calls the matching abstract method
 * and then cancels the dialog. A cancel tap or a touch outside only closes it.
 */
package com.sj33333.patrol.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.sj33333.patrol.R;

public abstract class SelectPicPopupWindow extends Dialog implements
        android.view.View.OnClickListener {

    private Button pickPhoto, takePhoto, bntEsc;
    /**
     * Held only to read display metrics from its window manager when the window is placed.
     */
    private Activity activity;

    public SelectPicPopupWindow(Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_actionsheet);

        takePhoto = findViewById(R.id.btn_take_photo);
        pickPhoto = findViewById(R.id.btn_pick_photo);
        bntEsc = findViewById(R.id.btn_cancel);
        takePhoto.setOnClickListener(this);
        pickPhoto.setOnClickListener(this);
        bntEsc.setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置窗口显示
     */
    private void setViewLocation() {

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenHeigh = metric.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // Offsets the window by the full screen height in pixels, for example 1920 on a 1080x1920
        // display. The window fills the width, and its height wraps the sheet's content.
        params.y = screenHeigh;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(params);                                 //修改Dialog所在位置和大小
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                tackPhoto();
                cancel();
                break;
            case R.id.btn_pick_photo:
                pickPhoto();
                cancel();
                break;
            case R.id.btn_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    public abstract void pickPhoto();

    public abstract void tackPhoto();


}
