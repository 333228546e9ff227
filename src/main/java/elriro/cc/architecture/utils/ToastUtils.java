/*
 * Static helpers that create and show a toast at once, either short or long.
 */
package elriro.cc.architecture.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Callers such as MainActivity pass the application context.
     */
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
