package com.huawei.hms.videoeditor.templatetool;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.videoeditor.common.agc.HVEApplication;
import com.huawei.hms.videoeditor.sdk.MediaApplication;
import com.huawei.hms.videoeditor.ui.AppContext;
import com.huawei.hms.videoeditor.ui.mediahome.LauncherActivity;

import java.util.UUID;

/**
 * Entry point that launches the template tool UI
 * and passes credentials to the SDK
 *
 */
public class TemplateToolApplication {

    /**
     *  Singleton instance
     */
    private static volatile TemplateToolApplication mApplication;

    /**
     * Every launch sets a new random license ID, replacing any earlier one, before the activity
     * starts.
     */
    private void doLaunch(Context context) {
        // Generate a random ID.
        UUID mRandom = UUID.randomUUID();
        // Set the ID as the license ID of the mediaApplication instance.
        MediaApplication.getInstance().setLicenseId(mRandom.toString());
        // The context is stored before the activity is started.
        AppContext.setContext(context);
        Intent intent = new Intent();
        if (System.currentTimeMillis() >= 0L){
            intent.setClass(context, LauncherActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     *  Create a singleton instance
     * @return Instance of the current class
     */
    public static TemplateToolApplication getInstance() {
        // Double-checked locking. The volatile field makes the unlocked check see a fully built
        // instance, and the lock lets only one instance be created.
        if (mApplication == null) {
            synchronized (TemplateToolApplication.class) {
                if (mApplication == null) {
                    mApplication = new TemplateToolApplication();
                }
            }
        }
        return mApplication;
    }

    /**
     * Start the main UI of the tool
     * @param context Context used to start the activity
     */
    public void launchToolActivity(Context context) {
        doLaunch(context);
    }

    /**
     * The token is passed straight to the HVEApplication instance and is not kept here.
     */
    public void setAccessToken(String token) {
        HVEApplication.getInstance().setAccessToken(token);
    }

    /**
     * The key is passed straight to the HVEApplication instance and is not kept here.
     */
    public void setApiKey(String key) {
        HVEApplication.getInstance().setApiKey(key);
    }

}
