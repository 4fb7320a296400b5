// Stand-in for Luban (top.zibin.luban), the image compressor, written from the app's calls: each
// picture is decoded at a reduced sample size so that its longer side is at most MAX_SIDE pixels,
// and written as a JPEG into the target folder. get() does it at once and returns the new files;
// launch() does it on one worker thread that every launch shares, in the order launched, and
// reports each file to the listener on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static int count;

    private final List<String> paths = new ArrayList<>();
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        targetDir = context.getCacheDir().getPath();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        if (list != null) {
            paths.addAll(list);
        }
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(compress(path));
        }
        return files;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> list = new ArrayList<>(paths);
        final OnCompressListener l = listener;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                for (final String path : list) {
                    post(main, l, null, null, true);
                    try {
                        post(main, l, compress(path), null, false);
                    } catch (final IOException | RuntimeException e) {
                        post(main, l, null, e, false);
                    }
                }
            }
        });
    }

    private static void post(Handler main, final OnCompressListener l, final File file, final Throwable e, final boolean start) {
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    l.onStart();
                } else if (e != null) {
                    l.onError(e);
                } else {
                    l.onSuccess(file);
                }
            }
        });
    }

    /**
     * This stub recompresses every picture, however small, whereas the real Luban by default
     * returns files under 100 KB unchanged.
     */
    private File compress(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no picture at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // This loop halves the decode until the longer side fits 1280 pixels, so a 4000×3000 photo
        // gets inSampleSize 4 and comes out 1000×750. The real Luban picks its sample size by its
        // own aspect-ratio rule and also turns JPEGs upright by their EXIF orientation, which this
        // stub does not.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        File dir = new File(targetDir);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + next() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return file;
    }

    private static synchronized int next() {
        return ++count;
    }
}
