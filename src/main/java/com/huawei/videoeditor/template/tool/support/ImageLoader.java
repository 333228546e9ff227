/*
 * Loads images into ImageViews through Glide requests that GlideRequestHelper builds step by step.
 * The source can be a bitmap already in BitmapMemoryCache, a file path with or without rotation, a
 * resource id, or a gallery thumbnail. Each path-based loader runs the builder through the
 * helper's size, placeholder, error, disk cache and priority steps, and only then checks the
 * builder and view for null, returning quietly if either is missing. For videos,
 * loadGalleryThumbnail fetches a thumbnail on a background thread, stores it in BitmapMemoryCache
 * under the path and binds it on the UI thread. That binding happens only when the view's tag
 * equals the path, so setViewTag(path, view) must be called before the request.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.ui.common.thread.BackgroundTask;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapLoader;
import com.huawei.hms.videoeditor.ui.common.utils.BitmapMemoryCache;
import com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil;

import java.io.IOException;

public class ImageLoader {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unsynchronized first check of getInstance.
     */
    private static volatile ImageLoader instance;

    /**
     * A Glide target that puts the loaded Drawable into its ImageView; a failed load or a clear
     * leaves the view's current image unchanged.
     */
    private static class DrawableViewTarget extends CustomViewTarget {
        public DrawableViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            ((ImageView) getView()).setImageDrawable((Drawable) resource);
        }

        @Override
        public void onLoadFailed(Drawable error) {
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {

        }

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The second
     * check stops two threads that both saw null from creating two instances.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true when path has a live bitmap in BitmapMemoryCache and a request for it was
     * issued. Returns false when the cached bitmap is missing or recycled, or when the builder or
     * view is null, so the caller can fall back to another loader such as load.
     */
    public boolean loadFromCache(Activity activity, String path, int sizeWidth, int sizeHeight, int phImg, int errorImg, ImageView imageView) {
        Bitmap bitmap = BitmapMemoryCache.getInstance().get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        RequestBuilder<Drawable> builder = GlideRequestHelper.getInstance().loadBitmap(activity, bitmap);
        builder = GlideRequestHelper.getInstance().override(builder, sizeWidth, sizeHeight);
        builder = GlideRequestHelper.getInstance().placeholder(builder, phImg);
        builder = GlideRequestHelper.getInstance().error(builder, errorImg);
        builder = GlideRequestHelper.getInstance().diskCacheStrategy(builder, DiskCacheStrategy.ALL);
        builder = GlideRequestHelper.getInstance().priority(builder, Priority.IMMEDIATE);

        if (builder == null || imageView == null) {
            return false;
        }

        builder.into(imageView);
        return true;
    }

    /**
     * Loads straight from path with no memory cache lookup. loadGalleryThumbnail also ends here
     * for images, and for videos when no cached thumbnail exists.
     */
    public void load(Activity activity, String path, int sizeWidth, int sizeHeight, int phImg, int errorImg, ImageView imageView) {
        RequestBuilder<Drawable> builder = GlideRequestHelper.getInstance().loadPath(activity, path);
        builder = GlideRequestHelper.getInstance().override(builder, sizeWidth, sizeHeight);
        builder = GlideRequestHelper.getInstance().placeholder(builder, phImg);
        builder = GlideRequestHelper.getInstance().error(builder, errorImg);
        builder = GlideRequestHelper.getInstance().diskCacheStrategy(builder, DiskCacheStrategy.ALL);
        builder = GlideRequestHelper.getInstance().priority(builder, Priority.IMMEDIATE);

        if (builder == null || imageView == null) {
            return;
        }
        builder.into(imageView);
    }

    public void setViewTag(String tag, ImageView view) {
        if (view == null || TextUtils.isEmpty(tag)) {
            return;
        }
        view.setTag(tag);
    }

    /**
     * Reads the rotation angle stored for path through ScreenUtil. A positive angle rotates the
     * loaded image by the negative of that angle in Glide, and then rotates the view itself by the
     * angle. Example: 90 rotates the image by -90 and the view by 90. An angle of 0 skips the
     * Glide rotation but resets the view rotation to 0, while -1 leaves the view rotation as it
     * was.
     */
    public void loadRotated(Activity activity, String path, int sizeWidth, int sizeHeight, int phImg,int errorImg,
                                 ImageView imageView) {
        RequestBuilder<Drawable> builder = GlideRequestHelper.getInstance().loadPath(activity, path);
        builder = GlideRequestHelper.getInstance().override(builder, sizeWidth, sizeHeight);
        builder = GlideRequestHelper.getInstance().placeholder(builder, phImg);
        builder = GlideRequestHelper.getInstance().error(builder, errorImg);

        int angle = ScreenUtil.readRotation(path);

        if (angle > 0) {
            builder = GlideRequestHelper.getInstance().rotate(builder, -angle);
        }

        builder = GlideRequestHelper.getInstance().diskCacheStrategy(builder, DiskCacheStrategy.ALL);
        builder = GlideRequestHelper.getInstance().priority(builder, Priority.IMMEDIATE);

        if (builder == null || imageView == null) {
            return;
        }

        if (angle != -1) {
            imageView.setRotation(angle);
        }
        DrawableViewTarget target = new DrawableViewTarget(imageView);
        builder.into(target);
    }

    /**
     * Resource loads skip the size, placeholder, error, cache and priority steps that the other
     * loaders apply.
     */
    public void loadResource(Activity activity, int resId, ImageView imageView) {
        RequestBuilder<Drawable> builder = GlideRequestHelper.getInstance().loadResource(activity, resId);
        if (builder == null || imageView == null) {
            return;
        }

        builder.into(imageView);
    }

    /**
     * Images go straight to load. For videos, a requested width or height of 0 becomes 300, so a
     * request of 0 by 200 asks for 300 by 200.
     */
    public void loadGalleryThumbnail(Activity activity, String path, boolean isImage, Uri uri, int videoId, int requestMode, int phImg, int errorImg, int requestedWidth, int requestedHeight, ImageView imageView) {
        if (isImage) {
            load(activity, path, requestedWidth, requestedHeight, phImg, errorImg, imageView);
            return;
        }
        final int thumbNailWidth = requestedWidth == 0 ? 300 : requestedWidth;
        final int thumbNailHeight = requestedHeight == 0 ? 300 : requestedHeight;
        // The activity is checked again when the background task starts, since it may have
        // finished between the call and the task running.
        BackgroundTask.runInBackground(() -> {
            //gallery image thumbnail
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Bitmap thumbNail = null;
            try {
                // From Android Q on, the thumbnail comes from uri. Before that it comes from
                // videoId as a MICRO_KIND thumbnail, and uri is not used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    thumbNail = activity.getContentResolver().loadThumbnail(uri, new Size(thumbNailWidth, thumbNailHeight), null);
                } else {
                    thumbNail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), videoId,
                            MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            } catch (IOException e) {
                // Either failure is only logged. thumbNail stays null, nothing is cached, and the
                // UI step falls back to load(path).
                SmartLog.e("GalleryManager", TemplateUtils.newBuilder("get thumbnail IOException!    is up android Q?")
                        .append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q).toString());
            } catch (Exception e) {
                SmartLog.e("GalleryManager", TemplateUtils.newBuilder("get thumbnail Exception!    is up android Q?")
                        .append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q).toString());
            }

            if (thumbNail != null) {
                // The thumbnail is cached under path, the same key that loadFromCache and the UI
                // step read.
                BitmapMemoryCache.getInstance().put(path, thumbNail, 300);
                // The crop and save run only if the cache hands back a live bitmap for path that
                // holds the 300x300 crop; a smaller thumbnail is shown but not saved.
                Bitmap mem = BitmapMemoryCache.getInstance().get(path);
                if (mem != null && !mem.isRecycled() && mem.getWidth() >= 300 && mem.getHeight() >= 300) {
                    Bitmap crop = Bitmap.createBitmap(mem, 0, 0, 300, 300);
                    BitmapLoader.getInstance().saveBitmap(path, 0L, crop, 300);
                }
            }
            // The activity and view are checked again on the UI thread, since the activity can
            // finish while the thumbnail is being fetched.
            BackgroundTask.runOnUiThread(() -> {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (imageView == null) {
                    return;
                }
                // Drops the result when the view's tag is not this path, for example when the view
                // was tagged for another item or never tagged at all.
                if (!TextUtils.equals(path, (String) imageView.getTag())) {
                    return;
                }


                // A cached thumbnail is bound at the thumbnail size. Without one, load fetches the
                // path itself through Glide.
                Bitmap memoryCached = BitmapMemoryCache.getInstance().get(path);
                if (memoryCached != null && !memoryCached.isRecycled()) {
                    RequestBuilder<Drawable> builder = GlideRequestHelper.getInstance().loadBitmap(activity, memoryCached);
                    builder = GlideRequestHelper.getInstance().override(builder, thumbNailWidth, thumbNailHeight);
                    builder = GlideRequestHelper.getInstance().placeholder(builder, phImg);
                    builder = GlideRequestHelper.getInstance().error(builder, errorImg);
                    builder = GlideRequestHelper.getInstance().diskCacheStrategy(builder, DiskCacheStrategy.ALL);
                    builder = GlideRequestHelper.getInstance().priority(builder, Priority.IMMEDIATE);

                    if (builder == null) {
                        return;
                    }

                    builder.into(imageView);
                } else {
                    load(activity, path, thumbNailWidth, thumbNailHeight, phImg, errorImg, imageView);
                }

            });
        });
    }
}
