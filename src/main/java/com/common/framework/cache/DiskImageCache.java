/*
 * Stores Volley's decoded bitmaps through DiskLruCache, keyed by the MD5 hex of the key Volley
 * passes in. putBitmap compresses a bitmap into the single value of an entry, and getBitmap
 * decodes that value back. Every I/O failure becomes a miss or a skipped write, never an error for
 * the caller.
 */
package com.common.framework.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Volley's image cache on disk: the least recently used bitmaps, compressed, in a folder of the
 * app's cache directory.
 */
public class DiskImageCache implements ImageLoader.ImageCache {

    private final DiskLruCache cache;
    private final Bitmap.CompressFormat format;
    /**
     * Passed to Bitmap.compress, from 0 to 100; PNG ignores it.
     */
    private final int quality;

    public DiskImageCache(Context context, String folder, int size, Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
        try {
            // App version 1 and one value per entry; size is the byte limit past which the least
            // recently used entries are evicted.
            cache = DiskLruCache.open(new File(context.getCacheDir(), folder), 1, 1, size);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the image cache " + folder, e);
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        // try-with-resources closes the snapshot after decoding; a missing key gives null, which
        // Volley treats as a miss.
        try (DiskLruCache.Snapshot snapshot = cache.get(key(url))) {
            return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            // edit returns null while another editor is open on the same key.
            DiskLruCache.Editor editor = cache.edit(key(url));
            if (editor == null) {
                return; // being written already
            }
            boolean written;
            // The stream is closed before commit, so the whole compressed file is in place when
            // the entry is published.
            try (OutputStream out = editor.newOutputStream(0)) {
                written = bitmap.compress(format, quality, out);
            }
            if (written) {
                editor.commit();
            } else {
                // abort discards the partly written file, so a failed compress leaves no entry
                // behind.
                editor.abort();
            }
        } catch (IOException e) {
            // the image is fetched again next time
        }
    }

    /** The cache's keys allow only [a-z0-9_-]: the URL's MD5 in hex. */
    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number, and %032x pads leading zeros, so every
            // key is exactly 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
