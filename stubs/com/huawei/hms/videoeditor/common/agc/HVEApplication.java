package com.huawei.hms.videoeditor.common.agc;

import android.content.Context;

import com.huawei.hms.videoeditor.ui.AppContext;

/** Stand-in for the SDK's application object: holds the app context, the API key and the access token. */
public class HVEApplication {
    private static final HVEApplication INSTANCE = new HVEApplication();
    private Context appContext;
    private String apiKey;
    private String accessToken;

    public static HVEApplication getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Falls back to the tool's AppContext (set at launch) when no context was given. */
    public Context getAppContext() {
        if (appContext == null && AppContext.getContext() != null) {
            setAppContext(AppContext.getContext());
        }
        return appContext;
    }

    public void setApiKey(String key) {
        apiKey = key;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
