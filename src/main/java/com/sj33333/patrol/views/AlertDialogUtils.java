/*
 * Shows custom-layout confirmation dialogs from static methods and sends their button taps to one
 * shared listener. Each show method builds an AlertDialog with the CustomDialog style and shows
 * it. It then inflates a layout, fills in the message and any button text, and installs that view
 * as the window content. The listener lives in a static field, so it must be registered through
 * setOnButtonClickListener on any instance before a button is tapped, and the latest registration
 * applies to every open dialog. The dialogs never close themselves; the listener receives the
 * AlertDialog and decides whether to dismiss it.
 */
package com.sj33333.patrol.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sj33333.patrol.R;

public class AlertDialogUtils {

    /**
     * Shared by every instance and every static show method; the click handlers call it without a
     * null check, so it must be set before the user taps a button.
     */
    private static OnButtonClickListener onButtonClickListener;
    private OnDialogItemSelectListener onDialogItemSelectListener;

    /**
     * Returns a new object on each call; it serves as a handle for calling
     * setOnButtonClickListener, whose target field is static.
     */
    public static AlertDialogUtils getInstance() {
        return new AlertDialogUtils();
    }

    public interface OnDialogItemSelectListener {
        void onItemSelect(String item);
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);
        void onNegativeButtonClick(AlertDialog dialog);
    }

    public void setOnDialogItemSelectListener(OnDialogItemSelectListener mOnDialogItemSelectListener) {
        this.onDialogItemSelectListener = mOnDialogItemSelectListener;
    }

    public static void showConfirmDialog(Context context, String dialogMessage) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        // show() comes before setContentView below, so the custom view replaces the layout the
        // AlertDialog installs when it is first shown.
        alertDialog.show();
        View view = View.inflate(context, R.layout.view_alert_dialog_confirm, null);
        TextView tv_dialog_message = view.findViewById(R.id.tv_message_dialog);
        TextView tv_cancel_dialog = view.findViewById(R.id.tv_cancel_dialog);
        TextView tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);

        tv_dialog_message.setText(dialogMessage);
        tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss; the listener gets the dialog and closes it if it
                // chooses.
                onButtonClickListener.onNegativeButtonClick(alertDialog);
            }
        });
        tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onPositiveButtonClick(alertDialog);
            }
        });
        alertDialog.getWindow().setContentView(view);
    }

    /**
     * Same as the two-argument version, but it also relabels the confirm button with confirmHint.
     */
    public static void showConfirmDialog(Context context, String dialogMessage, String confirmHint) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        alertDialog.show();
        View view = View.inflate(context, R.layout.view_alert_dialog_confirm, null);
        TextView tv_dialog_message = view.findViewById(R.id.tv_message_dialog);
        TextView tv_cancel_dialog = view.findViewById(R.id.tv_cancel_dialog);
        TextView tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);
        tv_confirm_dialog.setText(confirmHint);
        tv_dialog_message.setText(dialogMessage);
        tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onNegativeButtonClick(alertDialog);
            }
        });
        tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onPositiveButtonClick(alertDialog);
            }
        });
        alertDialog.getWindow().setContentView(view);
    }

    public static void showConfirmDialog(Context context, String dialogMessage, String confirmHint, boolean flag) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        alertDialog.show();
        // With flag false the back key cannot close the dialog, so only the listener can dismiss
        // it.
        alertDialog.setCancelable(flag);
        View view = View.inflate(context, R.layout.view_alert_dialog_confirm, null);
        TextView tv_dialog_message = view.findViewById(R.id.tv_message_dialog);
        TextView tv_cancel_dialog = view.findViewById(R.id.tv_cancel_dialog);
        TextView tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);
        tv_confirm_dialog.setText(confirmHint);
        tv_dialog_message.setText(dialogMessage);
        tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onNegativeButtonClick(alertDialog);
            }
        });
        tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onPositiveButtonClick(alertDialog);
            }
        });
        alertDialog.getWindow().setContentView(view);
    }

    /**
     * Single-button variant built on view_alert_dialog_confirm2. It is never cancelable and only
     * reports the positive click, so onPositiveButtonClick is the only way out.
     */
    public static void showConfirmDialogFinish(Context context, String dialogMessage) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        View view = View.inflate(context, R.layout.view_alert_dialog_confirm2, null);
        TextView tv_dialog_message = view.findViewById(R.id.tv_message_dialog);
        TextView tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);

        tv_dialog_message.setText(dialogMessage);
        tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onPositiveButtonClick(alertDialog);
            }
        });
        alertDialog.getWindow().setContentView(view);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        // Writes the static field through this, so the new listener replaces the one used by every
        // dialog. That includes dialogs already showing, because their handlers read the field at
        // click time.
        this.onButtonClickListener = onButtonClickListener;
    }
}
