/*
 * Shows a dialog with a message and an EditText for a score, checks the entry against a limit of
 * 100, and passes valid text to a shared static listener. showDialog builds and shows the
 * AlertDialog and prefills the field. It attaches a watcher that only toasts a warning while the
 * user types, then wires the cancel and confirm buttons. The confirm handler repeats the check and
 * calls onPositiveButtonClick with the text only when it passes. Window flags are adjusted so the
 * soft keyboard can appear. The listener must be registered with setOnButtonClickListener before a
 * tap, and the listener must dismiss the dialog.
 */
package com.sj33333.patrol.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.interfaces.SJExApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditAlertDialog {

    private static OnButtonClickListener onButtonClickListener;


    public static EditAlertDialog getInstance() {
        return new EditAlertDialog();
    }

    /**
     * Rejects a whole inserted chunk if any character in it is outside ASCII letters, digits,
     * underscore and the U+4E00–U+9FA5 CJK range: returning null keeps the input, returning the
     * empty string drops all of it. Typing "a1" passes; pasting "ab-c" inserts nothing, because
     * the hyphen matches the negated class.
     */
    public static InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                return "";
            }
        }
    };

    /**
     * confirmHint is both the field's hint and the toast shown when confirm is pressed on an empty
     * field; editHint is the text the field starts with.
     */
    public static synchronized void showDialog(final Context context,String dialogMessage, final String confirmHint, String editHint) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        alertDialog.show();
        View view = View.inflate(context, R.layout.view_alert_dialog_modify, null);
        TextView tv_dialog_message = view.findViewById(R.id.tv_message_dialog);
        TextView tv_cancel_dialog = view.findViewById(R.id.tv_cancel_dialog);
        TextView tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);
        final EditText et_dialog_message = view.findViewById(R.id.et_message_dialog);
        // 限制Integer上线是100
        tv_dialog_message.setText(dialogMessage);
        et_dialog_message.setHint(confirmHint);
        et_dialog_message.setText(editHint);

        et_dialog_message.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher only warns and never edits or blocks the text. "100" passes
                    // silently, "101" is parsed and toasts, and "1000" toasts on length alone
                    // without being parsed.
                    String text = et_dialog_message.getText().toString();
                    if (!text.equals("")) {
                        int len = et_dialog_message.getText().length();
                        if (len <= 3) {
                            Integer score = Integer.valueOf(text);
                            if(score<=100) {

                            }else{
                                SJExApi.toast(context, "填写分数不能超过100分");
                            }
                        }else{
                            SJExApi.toast(context, "填写分数不能超过100分");
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
        });



        tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onNegativeButtonClick(alertDialog);
            }
        });
        tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows confirmHint as a prompt and leaves the dialog open.
                String text = et_dialog_message.getText().toString();
                if (text.equals("")) {//判断是否为空
                    SJExApi.toast(context,confirmHint);
                }else{
                        if(!text.equals("")) {
                            // As in the watcher, text longer than three characters is over 100
                            // without parsing.
                            if(text.length() <= 3 && Integer.valueOf(text)<=100) {
                                // Only this branch hands the text to the listener, for example
                                // "85"; the dialog stays open until the listener dismisses it.
                                onButtonClickListener.onPositiveButtonClick(alertDialog, text);
                            }else{
                                SJExApi.toast(context, "填写分数不能超过100分");
                            }
                        }
                }
            }
        });
        // Clearing these flags lets the dialog window take focus and bring up the input method,
        // which the EditText in the custom view needs.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown as soon as the window gains focus.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.getWindow().setContentView(view);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(EditText editText){
        // Does nothing for null. Focus is requested before showSoftInput because the input method
        // attaches to the focused view.
        if(editText!=null){
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }


    /**
     * Unlike the other dialog helpers, the positive callback carries the validated text as
     * message.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog, String message);
        void onNegativeButtonClick(AlertDialog dialog);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        // Assigns the static field, so the listener set last from any instance serves every
        // dialog.
        this.onButtonClickListener = onButtonClickListener;
    }

}
