/*
 * Reads the screen width in pixels, and converts dp to pixels by adding 0.5 before truncating,
 * which rounds to the nearest pixel.
 */
package elriro.cc.utils;

import android.content.Context;

public class SizeUtils {
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
