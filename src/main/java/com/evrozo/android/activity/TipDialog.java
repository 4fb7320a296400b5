/*
 * A dialog with its own layout that shows one line of message text. The text view exists only once
 * onCreate has run, so setTipMessage calls made before the dialog is first created are ignored.
 */
package com.evrozo.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evrozo.android.cameraview.R;

public class TipDialog extends AlertDialog {
	
	private TextView messageView;
	
	public TipDialog(Context context) {
		super(context,R.style.dialog_tip);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_dialog);
		messageView = findViewById(R.id.tv_text);
		setCanceledOnTouchOutside(false); // 点击外部不取消
	}
	
	public  void  setTipMessage(String msg) {
		if (messageView != null) {
			messageView.setText(msg);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
