// Stand-in for the Qs printer SDK's PrintService (com.qs.helper.printer): the app's one printer link
// and what the printer last said about itself.
package com.qs.helper.printer;

public class PrintService {
    public static PrinterClass pl;
    /**
     * True while the printer reports its buffer full.
     */
    public static boolean isFUll = false;
    /**
     * Printable width in mm: 48 (58 mm paper) or 72 (80 mm paper).
     */
    public static int imageWidth = 48;
}
