/*
 * Glide hands the bitmap to transform, which copies its pixels into one int array. It then runs
 * the same one-dimensional box average twice, first along rows and then along columns, and writes
 * the result into a bitmap taken from the pool. The radius is the only state. It feeds the blur,
 * the disk cache key, equals and hashCode, so cached results are shared exactly between
 * transformations with the same radius.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that blurs the picture: a box blur of the given radius (0-25 px), across then down. */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        // Out-of-range radii are clamped: 40 becomes 25 and -3 becomes 0. A radius of 0 averages
        // each pixel with itself, so the picture comes out unchanged.
        this.radius = Math.max(0, Math.min(radius, 25));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // Holds one ARGB int per pixel. The output keeps the source size, and outWidth and
        // outHeight are not used.
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row pass: each line is w pixels one apart, and successive lines start w apart.
        blur(pixels, w, h, 1, w);
        // Column pass on the row result: each line is h pixels w apart, and successive lines start
        // 1 apart.
        blur(pixels, h, w, w, 1);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within radius along lines of len pixels (step apart). */
    private void blur(int[] pixels, int len, int lines, int step, int lineStep) {
        // Each line is copied first, because its pixels are overwritten in place while later
        // pixels of the same line still need the original values.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < len; i++) {
                int[] sum = new int[4];
                int n = 0;
                // The window is cut off at the line's ends and n counts the pixels actually
                // summed. With radius 2 at i = 0, k runs from 0 to 2 and n is 3, so edge pixels
                // are not darkened.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    for (int c = 0; c < 4; c++) {
                        // Channel c is the byte at bits c*8: blue, green, red, then alpha. Alpha
                        // is averaged too.
                        sum[c] += (line[k] >>> (c * 8)) & 0xff;
                    }
                }
                int v = 0;
                for (int c = 0; c < 4; c++) {
                    // Each average is at most 255, so it fits back into its own byte without
                    // spilling into the next channel.
                    v |= (sum[c] / n) << (c * 8);
                }
                pixels[l * lineStep + i * step] = v;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds the radius, so blurs of different strengths are cached under different
        // keys.
        messageDigest.update(("blur" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on radius, matching the cache key and hashCode.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * radius + 7;
    }
}
