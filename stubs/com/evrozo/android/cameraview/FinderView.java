// Stand-in for the camera module's FinderView (com.evrozo.android.cameraview): the frame a document
// is to be held in, drawn as a rectangle with the tip text under it. Sizes are percentages: the
// width of the view's width, the height of the rectangle's width, the centre of the view.
package com.evrozo.android.cameraview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class FinderView extends View {
    private int portraitWidthPercent = 85;
    private int portraitHeightPercent = 63;
    private int landscapeWidthPercent = 66;
    private int landscapeHeightPercent = 63;
    private int centerXPercent = 50;
    private int centerYPercent = 50;
    private String tipText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FinderView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRectPortraitWidthPercent(int percent) {
        portraitWidthPercent = percent;
    }

    public void setRectPortraitHeightPercentByWidth(int percent) {
        portraitHeightPercent = percent;
    }

    public void setRectLandscapeWidthPercent(int percent) {
        landscapeWidthPercent = percent;
    }

    public void setRectLandscapeHeightPercentByWidth(int percent) {
        landscapeHeightPercent = percent;
    }

    public void setRectCenterXPercent(int percent) {
        centerXPercent = percent;
    }

    public void setRectCenterYPercent(int percent) {
        centerYPercent = percent;
    }

    public void setTipText(String text) {
        tipText = text;
        invalidate();
    }

    public void setAlignmentLine(int line) {
    }

    public void setDecodeBitmap(Bitmap bitmap) {
    }

    public void setTipBitmapToRect(Bitmap bitmap) {
    }

    /**
     * The finder rectangle in an area of the given size.
     */
    Rect rectIn(int width, int height) {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int w = width * (landscape ? landscapeWidthPercent : portraitWidthPercent) / 100;
        int h = Math.min(height, w * (landscape ? landscapeHeightPercent : portraitHeightPercent) / 100);
        int left = Math.max(0, Math.min(width - w, width * centerXPercent / 100 - w / 2));
        int top = Math.max(0, Math.min(height - h, height * centerYPercent / 100 - h / 2));
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = rectIn(getWidth(), getHeight());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(tipText, rect.centerX(), rect.bottom + paint.getTextSize() * 2, paint);
    }
}
