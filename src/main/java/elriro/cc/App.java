/*
 * Application entry point. It publishes itself as a static instance, initialises Hawk storage and
 * then the media-home module, and owns a ViewModelStore shared across pages.
 */
package elriro.cc;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.huawei.hms.videoeditor.ui.mediahome.MediaHomeApplication;
import com.orhanobut.hawk.Hawk;

/**
 * The application: Hawk is built before any page reads it, and the application-scope view models
 * live in its store.
 */
public class App extends MediaHomeApplication implements ViewModelStoreOwner {
    private static App sInstance;

    /**
     * Lives as long as the process. BaseActivity.getApplicationScopeViewModel casts the
     * application context to ViewModelStoreOwner and keeps its shared view models here.
     */
    private final ViewModelStore mAppViewModelStore = new ViewModelStore();

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the inits below, so getInstance works from this point on, including while
        // they run.
        sInstance = this;
        Hawk.init(this).build();
        MediaHomeApplication.init();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }
}
