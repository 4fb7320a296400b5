/*
 * Prints a short test note: a title, then the app name, a text line, the current time and a dashed
 * rule. Printer and font settings are switched before the title and again after it, and set once
 * more at the end.
 */
package com.sj33333.patrol.util;

import android.content.res.Resources;

import com.printer.sdk.PrinterInstance;
import com.sj33333.patrol.R;
import com.sj33333.patrol.tools.TimeUtil;

/**
 * The sample note of a test print.
 */
public class XTUtils {

    public static void printNote(Resources resources, PrinterInstance printer) {
        printer.initPrinter();
        printer.setPrinter(13, 1);
        printer.setFont(0, 1, 1, 1, 0);
        printer.printText(resources.getString(R.string.print_note_title) + "\n");
        // Everything after the title is printed with this second setPrinter and setFont pair, so
        // these calls must stay between the title and the body lines.
        printer.setPrinter(13, 0);
        printer.setFont(0, 0, 0, 0, 0);
        printer.printText(resources.getString(R.string.app_name) + "\n");
        printer.printText(resources.getString(R.string.print_note_text) + "\n");
        // The time is formatted with TimeUtil.dataFormatAL, so it reads to the second.
        printer.printText(resources.getString(R.string.print_note_time)
                + TimeUtil.dateToString(System.currentTimeMillis(), TimeUtil.dataFormatAL) + "\n");
        printer.printText("-------------------------------\n");
        printer.setPrinter(1, 4);
    }
}
