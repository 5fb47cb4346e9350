// Stand-in for Luban (an image compression library, not served on Maven Central). It compresses
// each picture given as a content/file Uri: one at or under the ignoreBy size (KB) is passed on
// as its own file; a larger one is decoded, scaled so its long side is at most 1280 px and
// written as a JPEG (quality 60) into the app's cache; the listener gets each result.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Uri> sources = new ArrayList<>();
        private int ignoreByKb = 100;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(List<Uri> uris) {
            if (uris != null) {
                sources.addAll(uris);
            }
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses every source on the calling thread and calls the listener before returning,
         * unlike Luban, which compresses on a background thread and delivers the start, success
         * and error callbacks on the main thread.
         */
        public void launch() {
            if (listener != null) {
                listener.onStart();
            }
            for (Uri uri : sources) {
                String source = uri.toString();
                try {
                    File result = compress(uri);
                    if (listener != null) {
                        listener.onSuccess(source, result);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(source, e);
                    }
                }
            }
        }

        private File compress(Uri uri) throws Exception {
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            byte[] bytes;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IllegalArgumentException("cannot open " + uri);
                }
                bytes = in.readAllBytes();
            }
            if (bytes.length <= ignoreByKb * 1024L) {
                try (OutputStream os = new FileOutputStream(out)) {
                    os.write(bytes);
                }
                return out;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longSide > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longSide;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }
    }
}
