/*
 * Gathers the upload screen's side work: a poster file from the exported video or picture,
 * keyboard control, URL checks and the two cloud calls. startUpload asks for an upload slot and
 * posts the slot info or an error code. After the transfer, updateUploadStatus reports its outcome
 * and posts the reply or an error text. All results go out through postValue, so callbacks may
 * come on any thread and the screen observes them on the main thread.
 */
package com.huawei.videoeditor.template.tool.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.g;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.h;
import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.EmptyUploadResp;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfo;
import com.huawei.hms.videoeditor.ui.mediaexport.upload.network.response.FileUploadInfoResp;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The upload form's model: the poster from the exported video, the soft keyboard for tags, the
 * upload slot request and the result report to the cloud, with their answers as live data.
 */
public class TemplateUploadViewModel extends AndroidViewModel {
    private final MutableLiveData<FileUploadInfo> uploadInfo = new MutableLiveData<>();
    private final MutableLiveData<EmptyUploadResp> uploadResult = new MutableLiveData<>();
    /**
     * Error text from both requests: a numeric code from startUpload, or the exception message
     * from updateUploadStatus. With postValue, two posts made before the main thread runs leave
     * only the last.
     */
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private String rootPath;

    public TemplateUploadViewModel(Application application) {
        super(application);
    }

    /** Where the upload's working files go; created when missing. */
    public void init(Context context, String rootPath) {
        this.rootPath = rootPath;
        // mkdirs also creates missing parent directories and leaves an existing one as it is.
        new File(rootPath).mkdirs();
    }

    /**
     * Writes name in dir: the picture itself when video is a picture, else the video's first frame,
     * scaled to at most maxEdge. A video that gives no frame throws IOException.
     */
    public File generatePoster(String video, String dir, int maxEdge, String name, int quality) throws IOException {
        Bitmap bitmap;
        if (HVEUtil.isLegalImage(video)) {
            bitmap = BitmapFactory.decodeFile(video);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A source that cannot be opened throws a runtime exception here, which ends as
                // the same no-frame IOException as a missing frame.
                retriever.setDataSource(video);
                bitmap = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                bitmap = null;
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // reading fails.
                retriever.release();
            }
            if (bitmap == null) {
                throw new IOException("no frame in " + video);
            }
        }
        // Only shrinks: 1920x1080 with maxEdge 720 gives scale 0.375 and 720x405, while a 640x360
        // frame keeps scale 1 and its size.
        float scale = Math.min(1f, maxEdge / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel when a very thin image is scaled
        // hard.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
            Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        File out = new File(dir, name);
        com.huawei.hms.videoeditor.ui.common.utils.ScreenUtil.saveBitmap(bitmap, out);
        return out;
    }

    /** Shows the soft keyboard for the tag input (the keyboard listener then shows the tag bar). */
    public void refreshTags(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view the decor view is passed, so the call still has a view to target.
        imm.showSoftInput(focus == null ? activity.getWindow().getDecorView() : focus, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so this works whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public LiveData<FileUploadInfo> getUploadInfoLiveData() {
        return uploadInfo;
    }

    public LiveData<EmptyUploadResp> getUploadResultLiveData() {
        return uploadResult;
    }

    public LiveData<String> getErrorLiveData() {
        return error;
    }

    /** An http(s) URL with a host. */
    public boolean isValidUrl(String url) {
        try {
            URL u = new URL(url);
            // An ftp URL or an http URL with no host returns false, and so does any parse error.
            return (u.getProtocol().equals("https") || u.getProtocol().equals("http")) && !u.getHost().isEmpty();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Asks the cloud for an upload slot; its answer or error code arrives as live data. */
    public void startUpload(String resourceSize, String sha256, int type) {
        UploadEvent event = new UploadEvent();
        event.setResourceSize(resourceSize);
        event.setSha256(sha256);
        event.setType(type);
        // upload returns a code at once; the listener posts the slot or the error later.
        int code = new UploadInfoRequest(new HttpCallBackListener() {
            @Override
            public void onComplete(g e, h response) {
                // The response is cast to FileUploadInfoResp, and only its FileUploadInfo is
                // posted.
                uploadInfo.postValue(((FileUploadInfoResp) response).getFileUploadInfo());
            }

            @Override
            public void onError(g e, long errorCode, String message) {
                error.postValue(String.valueOf(errorCode));
            }
        }).upload(event);
        // Any non-zero code returned by upload is also posted as the error, apart from anything
        // onError posts.
        if (code != 0) {
            error.postValue(String.valueOf(code));
        }
    }

    /** Tells the cloud how the transfer of fileId ended (0 done, 1 failed). */
    public void updateUploadStatus(String fileId, int status) {
        FeedbackUploadEvent event = new FeedbackUploadEvent();
        event.setFileId(fileId);
        event.setResult(status);
        new FeedbackUploadResultRequest(new UploadResultCallback(new FeedbackUploadCallback() {
            @Override
            public void onFinish(EmptyUploadResp resp) {
                uploadResult.postValue(resp);
            }

            @Override
            public void onFailure(CodedException e) {
                // String.valueOf turns a null message into the text "null" instead of posting
                // null.
                error.postValue(String.valueOf(e.getMessage()));
            }
        })).sendFeedback(event);
    }
}
