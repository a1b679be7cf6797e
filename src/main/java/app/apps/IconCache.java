/*
 * Stores app icons as compressed bitmaps in a disk LRU cache keyed by the MD5 hex of the package
 * name. AppScanner reads through loadIcon and writes misses using drawableToBitmap with format and
 * quality. After a scan it calls flushCache. appContext and diskCache must be set before loadIcon,
 * flushCache or getCacheDirectory is used.
 */
package app.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.cache.DiskLruCache;

public final class IconCache {

    public static Context appContext;

    public static DiskLruCache diskCache;

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality of 100 for this format.
     */
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    public static int quality = 100;

    public static File getCacheDirectory() {
        File cacheDirectory;
        String cachePath = appContext.getCacheDir().getPath();
        // Only builds the path "iconcache" under the app cache directory; the directory is not
        // created here.
        cacheDirectory = new File(cachePath+File.separator+"iconcache");
        return cacheDirectory;
    }

    /**
     * Hashes the UTF-8 bytes of the name and prints the digest as a positive base-16 number, so
     * the same name always yields the same key.
     */
    public static String md5Key(String key) {
        String cacheKey;
        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] digest = instance.digest(key.getBytes(StandardCharsets.UTF_8));
        cacheKey = new BigInteger(1, digest).toString(16);
        return cacheKey;
    }

    /**
     * Returns null only when the key has no cache entry. Otherwise it returns a BitmapDrawable
     * whose bitmap is null if stream 0 was missing or decoding failed; the snapshot is closed in
     * every case.
     */
    public static Drawable loadIcon(String name) {
        String key = md5Key(name);
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.ins[0];
            if( in != null ) {
                in = new BufferedInputStream(in,8192);
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return new BitmapDrawable(appContext.getResources(),bitmap);
    }

    /**
     * Runs the check, trim and journal flush under the cache's monitor; an IOException is logged
     * and ignored.
     */
    public static void flushCache() {
        try {
            synchronized(diskCache) {
                diskCache.checkNotClosed();
                diskCache.trimToSize();
                diskCache.journalWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return (((BitmapDrawable) drawable).getBitmap());
        }

        // Uses the current bounds when they are set, otherwise the intrinsic size. A non-positive
        // size becomes 1, so an intrinsic width of -1 gives a bitmap 1 pixel wide.
        int width = drawable.getBounds().isEmpty() ? drawable.getIntrinsicWidth() : drawable.getBounds().width();

        int height = drawable.getBounds().isEmpty() ? drawable.getIntrinsicHeight() : drawable.getBounds().height();

        Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // As a side effect, the drawable keeps bounds equal to the bitmap size after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }



}
