package com.huawei.hms.videoeditor.ui.mediacrop;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.huawei.hms.videoeditor.commonutils.SmartLog;
import com.huawei.hms.videoeditor.sdk.util.HVEUtil;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.base.activity.BaseUiActivity;
import com.huawei.hms.videoeditor.ui.common.bean.MediaData;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Activity for media cropping. It acts as a container for fragments that handle specific media cropping tasks, such as cropping
 * images or videos. This activity leverages the Navigation component to manage fragment transactions, facilitating the switch
 * between different cropping functionalities based on the media type. The activity receives media data and configuration options via
 * an Intent and initializes the appropriate fragment accordingly.
 */
public class MediaCropActivity extends BaseUiActivity {
    private static final String TAG = "MediaCropActivity";

    protected NavController navController;

    private MediaData mediaData;

    /**
     * Initializes the activity, sets up the navigation graph, and navigates to either the image or video cropping fragment based on
     * the provided media data and type. This method configures the UI, prepares the fragment container, and initiates the correct
     * fragment transaction.
     *
     * @param savedInstanceState If the activity is being recreated, this contains the saved instance state of the activity. Otherwise,
     *     it is <code>null</code>.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartLog.i(TAG, "MediaCropActivity is onCreate");
        setContentView(R.layout.activity_media_crop2_new);
        mediaData = null;
        // findNavController looks up the container in the content view, so setContentView must run
        // first.
        navController = Navigation.findNavController(this, R.id.fragment_container_media_crop);
        navController.setGraph(R.xml.nav_graph_media_crop);

        SafeIntent superSafeIntent = new SafeIntent(getIntent());
        superSafeIntent.getIntExtra("bus_type", 0);

        String mediaType = null;
        String mediaPath = null;

        Bundle args = new Bundle();
        mediaData = superSafeIntent.getParcelableExtra("media_data");
        // The same "media_data" extra is read twice: once for routing here and once forwarded in
        // args. Args keys repeat the intent keys because the crop fragments read them back by
        // these names.
        args.putParcelable("media_data", superSafeIntent.getParcelableExtra("media_data"));
        args.putInt("bus_type", superSafeIntent.getIntExtra("bus_type", 0));
        args.putInt("media_index", superSafeIntent.getIntExtra("media_index", 0));
        args.putLong("media_duration", superSafeIntent.getLongExtra("media_duration", 0));
        args.putString("PageFrom", superSafeIntent.getStringExtra("PageFrom"));

        if (mediaData != null) {
            mediaType = mediaData.getMimeType();
            mediaPath = mediaData.getPath();
        }
        // && binds tighter than ||, so this reads as (MIME type starts with "video") OR (path is
        // not a legal image). For example, "video/mp4" splits to "video". The image fragment is
        // chosen only for a non-video type whose path passes isLegalImage.
        if (mediaType != null && TextUtils.equals(mediaType.split("/")[0], "video") || !HVEUtil.isLegalImage(mediaPath)) {
            // The navigation happens only if the graph contains the destination. Otherwise the
            // graph's start destination stays shown.
            if (navController.getGraph().findNode(R.id.media_crop_video_fragment) != null) {
                navController.navigate(R.id.media_crop_video_fragment, args);
            }
        } else {
            if (navController.getGraph().findNode(R.id.media_crop_image_fragment) != null) {
                navController.navigate(R.id.media_crop_image_fragment, args);
            }
        }
    }
}
