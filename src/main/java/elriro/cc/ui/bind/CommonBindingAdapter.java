/*
 * Static helpers that push one bound value each onto a View: layout size, a Glide image with
 * placeholder, translation, absolute position, alpha and visibility, plus a click listener that
 * drops rapid repeat taps. Each takes the view first and returns nothing.
 */
package elriro.cc.ui.bind;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Binding adapters for plain views: image loading, size, position, alpha, visibility and clicks. */
public class CommonBindingAdapter {
    private static final long DEBOUNCE_MS = 800;

    /** Width and height (first, second) in pixels; no pair leaves the size as laid out. */
    public static void size(View view, Pair<Integer, Integer> size) {
        if (size == null) {
            return;
        }
        // Changes the existing layout params in place and sets them back, so the view requests a
        // new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.first;
        params.height = size.second;
        view.setLayoutParams(params);
    }

    public static void imageUrl(ImageView view, String url, Drawable placeHolder) {
        Glide.with(view).load(url).placeholder(placeHolder).into(view);
    }

    public static void translationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void translationY(View view, float value) {
        view.setTranslationY(value);
    }

    /** Taps closer together than DEBOUNCE_MS to the last one passed on are dropped. */
    public static void onClickWithDebouncing(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus DEBOUNCE_MS lets the first tap through, since uptime is never
            // negative.
            private long last = -DEBOUNCE_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Dropped taps leave last unchanged: with taps at 1000, 1500 and 1900 ms the first
                // and third pass, since 1500 − 1000 = 500 < 800 and 1900 − 1000 = 900.
                if (now - last >= DEBOUNCE_MS) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }

    /** Shown, or invisible while keeping its space. */
    public static void invisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shown, or gone. */
    public static void visible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void x(View view, int x) {
        view.setX(x);
    }

    public static void y(View view, int y) {
        view.setY(y);
    }

    public static void alpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
