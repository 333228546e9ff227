/*
 * Queues one file download with the system DownloadManager and reports whether it was queued. The
 * file goes to the app's external Downloads directory under the URL's last path segment, and the
 * system shows a notification while downloading and after completion.
 */
package elriro.cc.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads through Android's DownloadManager, whose progress shows in the notification bar. */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public boolean download(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        // enqueue returns the download's id; any non-negative id counts as queued.
        return manager.enqueue(request) >= 0;
    }
}
