/*
 * Declares how images are loaded from a Uri into an ImageView. Thumbnail loads take one resize
 * value and a placeholder, full loads take separate X and Y sizes, and GIFs have their own
 * methods. supportAnimatedGif reports whether animated GIFs are supported.
 */
package com.sj33333.patrol.views.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
