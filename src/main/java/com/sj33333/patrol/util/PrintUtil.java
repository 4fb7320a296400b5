package com.sj33333.patrol.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Pictures for the receipt printer: QR codes, trimmed, as ESC/POS raster bytes.
 */
public class PrintUtil {

    /**
     * A black-on-white QR code of the content, width x height, or null.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        return QRCodeUtil.createQRCodeBitmap(content, width, height, "UTF-8", "M", "0",
                Color.BLACK, Color.WHITE, null, 0f, null);
    }

    /**
     * The bitmap without its white or transparent border; unchanged when it is all border.
     */
    public static Bitmap cropToContent(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (isBlack(bitmap.getPixel(x, y))) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * The bitmap as one ESC/POS raster image (GS v 0): a dark pixel prints a dot, 8 dots a byte,
     * rows padded to whole bytes.
     */
    public static byte[] draw2PxPoint(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write((rowBytes >> 8) & 0xFF);
        out.write(h & 0xFF);
        out.write((h >> 8) & 0xFF);
        for (int y = 0; y < h; y++) {
            for (int b = 0; b < rowBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < w && isBlack(bitmap.getPixel(x, y))) {
                        value |= 0x80 >> bit;
                    }
                }
                out.write(value);
            }
        }
        return out.toByteArray();
    }

    private static boolean isBlack(int pixel) {
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return Color.alpha(pixel) >= 128 && luminance < 128;
    }
}
