/*
 * Wraps each Glide builder step so that a chain needs no checks between steps. The load methods
 * return null when the activity is missing, finishing or destroyed, and every later step returns
 * null when given a null builder. A caller passes the result of one step into the next and must
 * test the final builder for null before starting the load.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Rotate;

/** Glide request steps for ImageLoader; each passes a null builder (activity gone) through as null. */
class GlideRequestHelper {
    private static final GlideRequestHelper INSTANCE = new GlideRequestHelper();

    static GlideRequestHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Glide.with throws for a destroyed activity, so every load method checks this first.
     */
    private static boolean gone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    RequestBuilder<Drawable> loadBitmap(Activity activity, Bitmap bitmap) {
        return gone(activity) ? null : Glide.with(activity).load(bitmap);
    }

    RequestBuilder<Drawable> loadPath(Activity activity, String path) {
        return gone(activity) ? null : Glide.with(activity).load(path);
    }

    RequestBuilder<Drawable> loadResource(Activity activity, int resId) {
        return gone(activity) ? null : Glide.with(activity).load(resId);
    }

    RequestBuilder<Drawable> override(RequestBuilder<Drawable> b, int width, int height) {
        // A zero or negative size returns the builder unchanged rather than null, so the chain
        // goes on with Glide's own sizing. For example, 0 by 200 skips the override.
        return b == null || width <= 0 || height <= 0 ? b : b.override(width, height);
    }

    RequestBuilder<Drawable> placeholder(RequestBuilder<Drawable> b, int resId) {
        return b == null ? null : b.placeholder(resId);
    }

    RequestBuilder<Drawable> error(RequestBuilder<Drawable> b, int resId) {
        return b == null ? null : b.error(resId);
    }

    RequestBuilder<Drawable> diskCacheStrategy(RequestBuilder<Drawable> b, DiskCacheStrategy strategy) {
        return b == null ? null : b.diskCacheStrategy(strategy);
    }

    RequestBuilder<Drawable> priority(RequestBuilder<Drawable> b, Priority priority) {
        return b == null ? null : b.priority(priority);
    }

    RequestBuilder<Drawable> rotate(RequestBuilder<Drawable> b, int degrees) {
        return b == null ? null : b.transform(new Rotate(degrees));
    }
}
