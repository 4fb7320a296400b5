/*
 * Shows a three-button choice dialog and reports the pressed button as a number to a static
 * listener. bnt_money reports 1, bnt_oo reports 2 and bnt_esc reports 3. Each handler calls the
 * listener first and then dismisses the dialog, so the listener sees the dialog still showing. The
 * listener is stored through the instance setter, which must run before any button is tapped,
 * because the handlers call it without a null check.
 */
package com.sj33333.patrol.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.sj33333.patrol.R;

public class HistoryAlertDialogUtils {

    private static OnDialogItemSelectListener onDialogItemSelectListener;


    public static HistoryAlertDialogUtils getInstance() {
        return new HistoryAlertDialogUtils();
    }

    public interface OnDialogItemSelectListener {
        void onItemSelect(int item);
    }



    public void setOnDialogItemSelectListener(OnDialogItemSelectListener mOnDialogItemSelectListener) {
        // Assigns the static field, so the listener set last from any instance serves every
        // dialog.
        this.onDialogItemSelectListener = mOnDialogItemSelectListener;
    }



    public static void showConfirmDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        alertDialog.show();
        View view = View.inflate(context, R.layout.view_alert_dialog_history, null);
        Button bnt_money = view.findViewById(R.id.bnt_money);
        Button bnt_oo = view.findViewById(R.id.bnt_oo);
        Button bnt_esc = view.findViewById(R.id.bnt_esc);

        bnt_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemSelectListener.onItemSelect(1);
                alertDialog.dismiss();
            }
        });
        bnt_oo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemSelectListener.onItemSelect(2);
                alertDialog.dismiss();
            }
        });
        bnt_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogItemSelectListener.onItemSelect(3);
                alertDialog.dismiss();
            }
        });



        alertDialog.getWindow().setContentView(view);
    }

}
